package app.ad.sdk.core.loader.pool;

import android.content.Context;

import com.evveza.ad.manager.AdLoaderEntry;
import com.evveza.ad.manager.BaseAdManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ad.core.base.NativeAdApi;
import ad.core.base.NativeAdLoadListener;
import ad.core2.AdEventHelper;
import ad.core2.AdPresenter;
import ad.reward.RewardAd;
import ad.reward.RewardAdHost;
import ad.splash.SplashAd3;
import ad.splash.SplashAdHost;
import app.ad.insert.InsertAdApi;
import app.ad.insert.InsertHandler;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.sdk.core.config.AdSourceConfig;
import app.ad.sdk.core.error.AdErrorCodes;
import app.ad.sdk.core.request.LoadRequest;
import app.ad.sdk.view.manager.strategy.AdPoolDelegate;
import app.sdk.AdSdk;
import app.sdk.ad.platform.provider.AbstractAdProvider;

/**
 * A manager that keeps a pool of loaded ads for its site. A round asks the config's sources layer
 * by layer through their networks' providers; each answer goes into the pool, and when a layer
 * has no request left the pool serves the waiting request ({@link #onStageExhausted}) or asks the
 * next layer. The pools name the source delegate differently; each name follows {@link #adapter}.
 */
public abstract class AdPoolLoader<T extends AdPresenter> extends BaseAdManager<T> {
    public AdPoolDelegate poolDelegate;
    public AdPoolDelegate signalSource;
    public AdPoolDelegate signalProvider;
    public AdPoolDelegate delegate;
    /** The load in progress. */
    public final SlotHolder slotHolder = new SlotHolder();
    /** The site whose sources a round asks (the manager's own site). */
    public int sceneType;
    /** The pooled ads. Pools that keep bidding ads apart hold them in {@link #biddingAds}. */
    public final List<T> pending = new ArrayList<>();
    public final List<T> adPool = pending, normalAds = pending, primaryAds = pending;
    public final List<T> biddingAds = new ArrayList<>();
    public final List<T> secondaryAds = biddingAds;

    public static class SlotHolder {
        public LoadRequest slot;
    }

    @Override
    public void updateAdapterName() {
        super.updateAdapterName();
        poolDelegate = signalSource = signalProvider = delegate = adapter;
    }

    @Override
    public void setSiteId(int siteId) {
        super.setSiteId(siteId);
        sceneType = siteId;
    }

    // ---- the manager's hooks ----

    /** The site's config is in place: the waiting request's handler takes this pool back. */
    @Override
    public void onConfigReady(Context context, boolean fromServer) {
        Map.Entry<Integer, AdLoaderEntry<T>> entry = pollPreloadSlot(false);
        if (entry != null) {
            entry.getValue().listener.onConfigLoaded(context);
        }
    }

    @Override
    public void onLoadFailed(int code, String msg) {
        onRequestFailed(code, msg);
    }

    @Override
    public int getConfigIntValue() {
        return getConfigValue();
    }

    /** A pooled ad a screen still holds is not swapped here; the screen asks again. */
    @Override
    public void replaceAd(T invalidAd, T defAd) {
    }

    // ---- the round ----

    /** A round starts by serving from the pool, or by asking the first layer when it is empty. */
    @Override
    public void startLoading(Context context, AdSlot adSlot) {
        super.startLoading(context, adSlot);
        slotHolder.slot = new LoadRequest(adSlot);
        onStageExhausted();
    }

    /** The next layer for this load; a subclass builds and sends its requests after this. */
    public void requestAds(Context context, LoadRequest loadRequest) {
        this.context = context;
        slotHolder.slot = loadRequest;
    }

    /** The next layer's sources for the site. */
    public List<AdSourceConfig> getSourceConfigs(int originId) {
        return getAdsForOrigin(originId);
    }

    /** Called when no request of the layer is left: serve the pool or ask further. */
    public void onStageExhausted() {
    }

    /** The round ended without a new request. */
    public void onFinish() {
        stopLoading();
    }

    @Override
    public void onTimeout() {
        super.onTimeout();
        onStageExhausted();
    }

    /** Whether a waiting request may be told that nothing came: no request of the round is left. */
    public boolean hasFallback() {
        return !hasPendingRequests();
    }

    public boolean hasPendingRequests() {
        synchronized (pendingRequestIds) {
            return !pendingRequestIds.isEmpty();
        }
    }

    public void enqueue(String requestId) {
        addPendingRequest(requestId);
    }

    public void onAttach(Context context) {
        this.context = context;
    }

    // ---- the pool ----

    /** Adds loaded ads to the pool. */
    public void addResponses(List<T> ads) {
    }

    /** The number of pooled ads. */
    public int getCount() {
        return 0;
    }

    public int getCacheSize(int siteId) {
        return getCount();
    }

    @Override
    public int getPriorityType() {
        return getCount();
    }

    public void clearPool() {
    }

    public void sortResponses(List<T> ads) {
        sortByPriorityDesc(ads);
    }

    public T pickAd(List<T> ads) {
        return pickValidAd(ads);
    }

    /** Drops the invalid ads, each replaced by the picked one where a screen holds it. */
    public void recordPicked(List<T> ads, T picked) {
        removeInvalidAds(ads, picked);
    }

    /** The head waiting request. */
    public Map.Entry<Integer, AdLoaderEntry<T>> findEntry(boolean remove) {
        return pollPreloadSlot(remove);
    }

    // ---- answers of the networks ----

    public void onRequestFailed(int code, String message) {
    }

    public void logAdError(int errorCode, String errorMessage, AdSlot adSlot) {
    }

    @SuppressWarnings("unchecked")
    private void onSlotLoaded(AdSlot slot, AdPresenter ad) {
        addResponses(Collections.singletonList((T) ad));
        onSlotDone(slot);
    }

    private void onSlotFailed(AdSlot slot, int code, String message) {
        logAdError(code, message, slot);
        onSlotDone(slot);
    }

    private void onSlotDone(AdSlot slot) {
        removePendingRequest(slot.requestId);
        if (!hasPendingRequests()) {
            onStageExhausted();
        }
    }

    /** The provider of the slot's network, or null (after failing the slot) when there is none. */
    private AbstractAdProvider providerFor(AdSlot slot) {
        AbstractAdProvider provider = AdSdk.getInstance().getProvider(slot.sourceConfig.info.platform);
        if (provider == null) {
            onSlotFailed(slot, -100816, "no provider for " + slot.sourceConfig.info.platform);
        }
        return provider;
    }

    public void handleVideoAd(AdSlot slot) {
        AbstractAdProvider provider = providerFor(slot);
        if (provider != null) provider.loadRewardAd(context, slot, new Host(slot));
    }

    public void handleInsertAd(AdSlot slot) {
        AbstractAdProvider provider = providerFor(slot);
        if (provider != null) provider.loadInsertAd(context, slot, new Host(slot));
    }

    public void handleSplashAd(AdSlot slot) {
        AbstractAdProvider provider = providerFor(slot);
        if (provider != null) provider.loadSplashAd(context, slot, new Host(slot));
    }

    public void handleFeedAd(AdSlot slot) {
        AbstractAdProvider provider = providerFor(slot);
        if (provider != null) provider.loadAds(context, slot, new Host(slot));
    }

    /** Builds the slot of one source of the current load. */
    public SlotBuilder newRequestBuilder(AdSourceConfig sourceConfig, LoadRequest loadRequest, int adType,
                                         int width, int height, ad.sdk.request.AdRequest request) {
        return new SlotBuilder(sourceConfig, loadRequest.requestConfig, adType, width, height, request);
    }

    public static class SlotBuilder {
        private final AdSlot slot;

        SlotBuilder(AdSourceConfig sourceConfig, AdSlot origin, int adType, int width, int height,
                    ad.sdk.request.AdRequest request) {
            slot = origin.copy();
            slot.sourceConfig = sourceConfig;
            slot.adType = adType;
            slot.width = slot.imgWidth = slot.imageWidth = width;
            slot.height = slot.imgHeight = slot.imageHeight = height;
            slot.adRequest = request;
            slot.adCount = Math.max(1, sourceConfig.info.requestCount);
            slot.timeout = sourceConfig.info.timeout;
            slot.bidFloor = sourceConfig.info.bidFloor;
            slot.codeId = slot.placementId = slot.adCode = sourceConfig.info.placeId;
            slot.appId = sourceConfig.info.appId;
            slot.slotKey = sourceConfig.info.placeId;
            slot.bidding = sourceConfig.isBidding();
        }

        public SlotBuilder setRetryCount(int retryCount) {
            slot.retryCount = retryCount;
            return this;
        }

        public SlotBuilder setStage(int stage) {
            slot.stage = stage;
            return this;
        }

        public SlotBuilder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public AdSlot build() {
            return slot.link();
        }
    }

    /** Hears one slot's network and puts its answer into the pool. */
    private class Host implements RewardAdHost, InsertHandler, SplashAdHost, NativeAdLoadListener {
        private final AdSlot slot;

        Host(AdSlot slot) {
            this.slot = slot;
        }

        @Override
        public void onAdStateChanged(AdPresenter response) {
            AdEventHelper.reportAdEvent(this, response);
            onSlotLoaded(slot, response);
        }

        @Override
        public void onEventError(int errorCode, String message, AdSlot adSlot) {
            onSlotFailed(slot, errorCode, message);
        }

        @Override
        public void onEventTracked(int eventCode, String message, AdSlot adSlot) {
            AdEventHelper.reportEvent(this, eventCode, message, slot);
        }

        @Override
        public void bindRewardAd(RewardAd rewardAd) {
            onAdStateChanged(rewardAd);
        }

        @Override
        public void setAdListener(InsertAdApi ad) {
            onAdStateChanged(ad);
        }

        @Override
        public void bindSplashAd(SplashAd3 splashAd) {
            onAdStateChanged(splashAd);
        }

        @Override
        public void showSplashAd(SplashAd3 splashAd) {
            onAdStateChanged(splashAd);
        }

        @Override
        public void onAdsLoaded(List<NativeAdApi> adList) {
            if (adList == null || adList.isEmpty()) {
                onSlotFailed(slot, 20005, AdErrorCodes.NO_AD);
                return;
            }
            List<T> ads = new ArrayList<>();
            for (NativeAdApi ad : adList) {
                @SuppressWarnings("unchecked") T t = (T) ad;
                ads.add(t);
                AdEventHelper.reportAdEvent(this, ad);
            }
            addResponses(ads);
            onSlotDone(slot);
        }
    }
}
