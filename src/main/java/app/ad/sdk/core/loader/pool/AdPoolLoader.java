package app.ad.sdk.core.loader.pool;

import android.content.Context;

import com.evveza.ad.manager.AdLoaderEntry;
import com.evveza.ad.manager.BaseAdManager;

import java.util.ArrayList;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ad.core.base.NativeAdApi;
import ad.core.base.NativeAdLoadListener;
import ad.core2.AdEventHelper;
import ad.core2.AdPresenter;
import app.ad.sdk.base.response.AdResponse;
import app.ad.core.base.loader.SiteRequest;
import app.ad.sdk.base.loader.AdLoader;
import app.ad.sdk.base.config.AdPoolConfig;
import app.ad.sdk.base.request.AdRequestConfig;
import app.ad.core.base.request.AdLoadItem;
import app.ad.sdk.view.request.AdRequest;
import com.evveza.ad.manager.AdLoadCallback;
import com.evveza.common.YYLog;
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
import app.sdk.ad.base.request.AdRequestItem;

/**
 * A manager that keeps a pool of loaded ads for its site. A round asks the config's sources layer
 * by layer through their networks' providers; each answer goes into the pool, and when a layer
 * has no request left the pool serves the waiting request ({@link #onStageExhausted}) or asks the
 * next layer. The pools name the source delegate differently; each name follows {@link #adapter}.
 */
public abstract class AdPoolLoader<T extends AdResponse> extends BaseAdManager<T> {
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
    /** The pool keeps at least min ads (it refills below that) and at most max. */
    public int minPoolSize = 1, minCacheCount = 1;
    public int maxPoolSize = 10, maxCacheCount = 10, maxCacheSize = 10;
    /** The strategy of the site's config (when a reward pool delivers). */
    public int strategy;
    public int screenMode;
    public Context appContext;
    /** The request the current round loads for. */
    public AdLoaderEntry<T> currentRequest;
    public SiteConfig siteConfig, poolConfig;
    public T optimalAd;
    private boolean secondLayerTriggered;
    private boolean cancelled;

    /** The pool settings of the site's config, read as the pools name them. */
    public static class SiteConfig {
        public final Rule rule = new Rule();
        public final Settings settings = new Settings();

        public static class Rule {
            public boolean enabled;
            public String configName;
        }

        public static class Settings {
            public boolean reportEnabled;
            public int poolId;
            public String siteName;
            public AdPoolConfig poolConfig = new AdPoolConfig();
            /** Seconds a bidding round waits for bids, and for the first fixed-price ad. */
            public int biddingTimeout;
            public int racingTimeout;
        }

        public boolean coldStartEnabled = true;

        /** The cold-start splash may load this site's ads. */
        public boolean isColdStartEnabled() {
            return coldStartEnabled;
        }
    }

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
        syncAliases();
        initConfig(context, fromServer);
        Map.Entry<Integer, AdLoaderEntry<T>> entry = pollPreloadSlot(false);
        if (entry != null) {
            entry.getValue().listener.onConfigLoaded(context);
        }
    }

    @Override
    public void onLoadFailed(int code, String msg) {
        onRequestFailed(code, msg);
        onLoadError(code, msg);
    }

    @Override
    public int getConfigIntValue() {
        return getConfigValue();
    }

    /** A pooled ad a screen still holds is not swapped here; the screen asks again. */
    @Override
    public void replaceAd(T invalidAd, T defAd) {
    }

    private void readPoolSettings() {
        if (activeConfig == null) return;
        app.ad.sdk.core.config.AdConfigResponse config = activeConfig.config;
        strategy = config.strategy;
        minPoolSize = minCacheCount = Math.max(1, config.minCount);
        maxPoolSize = maxCacheCount = maxCacheSize = Math.max(minPoolSize, config.maxCount > 0 ? config.maxCount : 10);
        SiteConfig site = new SiteConfig();
        site.rule.enabled = config.poolSwitch == 1;
        site.rule.configName = config.configId;
        site.settings.reportEnabled = config.reportEnabled;
        site.settings.poolId = siteId;
        site.settings.siteName = String.valueOf(siteId);
        site.settings.poolConfig.maxCount = maxPoolSize;
        site.settings.biddingTimeout = config.biddingTimeout;
        site.settings.racingTimeout = config.racingTimeout;
        site.coldStartEnabled = config.coldStartSwitch != 2;
        siteConfig = poolConfig = site;
    }

    // ---- the round ----

    /** A round starts by serving from the pool, or by asking the first layer when it is empty. */
    @Override
    public void startLoading(Context context, AdSlot adSlot) {
        super.startLoading(context, adSlot);
        appContext = context;
        currentRequest = currentEntry;
        secondLayerTriggered = false;
        cancelled = false;
        slotHolder.slot = new LoadRequest(adSlot);
        // The feed pools start their round in fetchAds (71) or refreshAds (73); the others in onRoundStart.
        fetchAds();
        onStageExhausted();
        // Pools that do not serve or ask in onStageExhausted start their round here.
        if (!hasPendingRequests() && pollPreloadSlot(false) != null) {
            loadAds(context, adSlot);
        }
        // Served from the pool without asking anything: the round ends now, not at its timeout.
        if (!hasPendingRequests() && pollPreloadSlot(false) == null) {
            stopLoading();
        }
    }

    public void onRoundStart() {
    }

    /** Asks the next layer for the slot; the hover and reward pools name their round this way. */
    public void loadAds(Context context, AdSlot slot) {
        requestAds(context, new LoadRequest(slot));
        startLoad(context);
    }

    /** Loads again for the request the pool holds. */
    public void loadAds(Context context, LoadRequest request) {
        loadAds(context, request.slot);
    }

    public void loadAdSlot(Context context, LoadRequest request) {
        loadAds(context, request.slot);
    }

    /** The wall reward names a pool load with its callback this way. */
    public void loadAds(Context context, AdSlot adSlot, boolean preLoadAd, AdLoadCallback callback) {
        loadAd(context, adSlot, preLoadAd, callback);
    }

    /** The current load under the splash pool's name. */
    public LoadRequest loadRequest;
    private final List<String> slotKeys = new ArrayList<>();

    /** The splash pool starts its round here: it asks the first level. */
    public void startLoad(Context context) {
        if (loadRequest != null) loadLevel(context, loadRequest.requestConfig);
    }

    /** Asks one level for the request; the splash pool builds and sends its slots after this. */
    public void loadLevel(Context context, AdRequestConfig config) {
        appContext = context;
    }

    public void onLevelEnd() {
    }

    public void initConfig(Context context, boolean fromServer) {
        onInit(context, fromServer);
    }

    public int getLevelTimeout() {
        return getLoadTimeout();
    }

    /** No request waits, or the head one only preloads (nothing is handed to it). */
    public boolean isFinished() {
        Map.Entry<Integer, AdLoaderEntry<T>> entry = pollPreloadSlot(false);
        return entry == null || entry.getValue().finished;
    }

    public boolean isLastLevel() {
        return !hasMoreLayers();
    }

    /** The next level's sources as the splash pool reads them. */
    public List<app.ad.sdk.base.config.AdSourceInfo> getSourceList(int originId) {
        List<app.ad.sdk.base.config.AdSourceInfo> list = new ArrayList<>();
        for (AdSourceConfig config : getSourceConfigs(originId)) {
            list.add(new app.ad.sdk.base.config.AdSourceInfo(config.info));
        }
        return list;
    }

    public SlotBuilder createSlotBuilder(AdSourceConfig source, AdRequestConfig config, int adType, int width,
                                         int height, String creatorClassName) {
        return new SlotBuilder(source, config, adType, width, height, null);
    }

    /** Remembers the code ids this round asked. */
    public void addSlotKey(String slotKey) {
        synchronized (slotKeys) {
            slotKeys.add(slotKey);
        }
    }

    public T findReservedAd(List<T> ads) {
        return pickValidAd(ads);
    }

    /** Drops the pool's invalid ads. */
    public void updatePool(List<T> ads) {
        removeInvalidAds(ads, pickValidAd(ads));
    }

    public void onCompeteFailed(T ad, T optimal) {
        onOptimalSelected(ad, optimal);
    }

    /** A splash that shows by itself arrived; the splash pool takes it at once. */
    public void onUncontrollableAdLoaded(T ad) {
        onAdsLoaded(new ArrayList<>(Collections.singletonList(ad)));
    }

    /** The round failed with this code; the splash pool tells its waiting request. */
    public void onLoadError(int code, String msg) {
    }

    public void onAdSlotError(int code, String msg, AdSlot slot) {
    }

    public List<AdSourceConfig> nextRequestContents(int originId) {
        return getSourceConfigs(originId);
    }

    public boolean hasMoreLayers() {
        return adapter != null && adapter.hasMoreLayers();
    }

    /** The delegate moves to the next layer as it hands one out; a layer is marked done here. */
    public void advanceLayer() {
        if (adapter != null) adapter.onLayerFinished();
    }

    /** The round ends: nothing more is asked until the next request. */
    public void finishRequest() {
        onFinish();
    }

    /** Called when no request of the layer is left (the hover pool's name of the step). */
    public void onRequestFinished() {
    }

    /** The round was stopped by its timeout or by a release. */
    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isStopped() {
        return isCancelled();
    }

    /** A reward pool asks a second layer once the first left it short. */
    public boolean isSecondLayerTriggered() {
        return secondLayerTriggered;
    }

    public void startSecondLayer(Context context) {
        secondLayerTriggered = true;
        loadAds(context, currentEntry == null ? null : currentEntry.slot);
    }

    public void onFirstLayerFinished() {
    }

    public void onInit(Context context, boolean initSuccess) {
        appContext = context;
    }

    public String getPriorityState() {
        return " adapter: " + getAdapterName();
    }

    public void setDispatching(boolean dispatching) {
        setMatchingAd(dispatching);
    }

    public void registerRequest(String requestId) {
        enqueue(requestId);
    }

    public void markRequesting(String requestId) {
        enqueue(requestId);
    }

    /** The head waiting request, under the names the pools use. */
    public Map.Entry<Integer, SiteRequest<T>> findPendingSite(boolean remove) {
        Map.Entry<Integer, AdLoaderEntry<T>> entry = pollPreloadSlot(remove);
        return entry == null ? null : new AbstractMap.SimpleEntry<>(entry.getKey(), entry.getValue());
    }

    public Map.Entry<Integer, AdLoaderEntry<T>> getNextEntry(boolean remove) {
        return pollPreloadSlot(remove);
    }

    public Map.Entry<Integer, AdLoader<T>> getLoaderEntry(boolean remove) {
        Map.Entry<Integer, AdLoaderEntry<T>> entry = pollPreloadSlot(remove);
        return entry == null ? null : new AbstractMap.SimpleEntry<>(entry.getKey(), entry.getValue());
    }

    // ---- counts, sorting and choice ----

    public int getSharedAdCount() {
        return pending.size() + biddingAds.size();
    }

    public int getTotalCount() {
        return getSharedAdCount();
    }

    public int getPoolSize() {
        return getSharedAdCount();
    }

    public int getAdCount() {
        return getCount();
    }

    public int getNormalPoolCount() {
        return pending.size();
    }

    public int getNormalCount() {
        return pending.size();
    }

    public int getBiddingPoolCount() {
        return biddingAds.size();
    }

    public int getBiddingCount() {
        return biddingAds.size();
    }

    public int getCacheCount(int siteId) {
        return getCacheSize(siteId);
    }

    public void addNormalAd(T ad) {
        synchronized (pending) {
            pending.add(ad);
        }
    }

    public void addBiddingAd(T ad) {
        synchronized (biddingAds) {
            biddingAds.add(ad);
        }
    }

    public void removeNormalAd(T ad) {
        synchronized (pending) {
            pending.remove(ad);
        }
    }

    public void removeBiddingAd(T ad) {
        synchronized (biddingAds) {
            biddingAds.remove(ad);
        }
    }

    /** Takes the ad out of the pool without ending it; a screen holds it now. */
    public void detachAd(T ad) {
        removeNormalAd(ad);
        removeBiddingAd(ad);
    }

    /** Takes the ad out of the pool and ends it. */
    public void discardAd(T ad) {
        detachAd(ad);
        ad.destroy();
    }

    /** Delivered ads leave the pool. */
    public void markDelivered(List<T> ads) {
        for (T ad : ads) detachAd(ad);
    }

    /** Highest price first; among equal prices the older ad first. */
    public void sortAds(List<T> ads) {
        Collections.sort(ads, (a, b) -> {
            int diff = b.getAdInfo().getSortPrice() - a.getAdInfo().getSortPrice();
            return diff != 0 ? diff : Long.compare(a.getAdInfo().getCreateTime(), b.getAdInfo().getCreateTime());
        });
    }

    public void sortPoolAds(List<T> ads) {
        sortAds(ads);
    }

    public void sortPool(List<T> ads) {
        sortAds(ads);
    }

    /** Cheapest last: trimming a full pool drops from the end. */
    public void sortForTrim(List<T> ads) {
        sortAds(ads);
    }

    public T selectOptimal(List<T> ads) {
        sortAds(ads);
        return pickValidAd(ads);
    }

    public T pickTarget(List<T> ads) {
        return selectOptimal(ads);
    }

    public void setOptimalAd(T ad) {
        optimalAd = ad;
    }

    /**
     * The pools tell the best ad after each sort (with setOptimalAd); they hand ads out on their
     * own paths, so this only notes it.
     */
    public void notifyOptimalAd(T ad) {
        setOptimalAd(ad);
    }

    /** Serves the other waiting requests from the pool, best ad first, while ads last. */
    public void requestPendingSites(Context context) {
        T best;
        while (pollPreloadSlot(false) != null && (best = getBestAd()) != null) {
            Map.Entry<Integer, AdLoaderEntry<T>> entry = pollPreloadSlot(true);
            detachAd(best);
            entry.getValue().listener.onSuccess(new ArrayList<>(Collections.singletonList(best)));
        }
    }

    /** The pooled ads, the fixed-price ones first. */
    public List<T> getPresenters() {
        List<T> all = new ArrayList<>(pending);
        all.addAll(biddingAds);
        return all;
    }

    /** The best pooled ad, or null with an empty pool. */
    public T getBestAd() {
        List<T> all = new ArrayList<>(pending);
        all.addAll(biddingAds);
        return all.isEmpty() ? null : selectOptimal(all);
    }

    public void applyNormalTarget(T ad) {
        setOptimalAd(ad);
    }

    public void applyBiddingTarget(T ad) {
        setOptimalAd(ad);
    }

    public void onOptimalSelected(T unOptimal, T optimal) {
        replaceAd(unOptimal, optimal);
    }

    public void onAdReplaced(T replaced, T optimal) {
        replaceAd(replaced, optimal);
    }

    /** Whether a loaded ad may enter the pool. */
    public boolean shouldAddAd(T ad) {
        return true;
    }

    /** The site's own limit of pooled ads; 0 for none. */
    public int getSiteLimit(int siteId) {
        return 0;
    }

    public int getLoadTimeout() {
        return 5000;
    }

    @Override
    public int getTimeoutMs() {
        return getLoadTimeout();
    }

    public void logNormalPool(String tag) {
        logPool(tag, "normal", pending);
    }

    public void logBiddingPool(String tag) {
        logPool(tag, "bidding", biddingAds);
    }

    public void logNormalAds(String tag) {
        logNormalPool(tag);
    }

    public void logBiddingAds(String tag) {
        logBiddingPool(tag);
    }

    private void logPool(String tag, String name, List<T> ads) {
        if (!AdSdk.AppDebug.enabled) return;
        StringBuilder line = new StringBuilder(name).append(" pool ").append(siteId).append(':');
        for (T ad : ads) {
            line.append(' ').append(ad.getAdInfo().getCp()).append('/').append(ad.getAdInfo().getEcpm());
        }
        YYLog.logD(tag, line.toString());
    }

    // ---- the feed pools' names of the same steps ----

    public final List<T> readyAds = pending, mainPool = pending, preloadedPool = pending;
    public final List<T> pendingAds = biddingAds, extraPool = biddingAds, biddingPool = biddingAds;
    public int minAdCount = 1, minFillCount = 1, targetPoolSize = 1;
    public int poolMaxSize = 10, poolCapacity = 10;
    /** The site config in use, under the feed pools' name. */
    public app.ad.sdk.core.config.AdBean adBean;

    @Override
    public void syncAliases() {
        super.syncAliases();
        adBean = activeConfig;
        if (activeConfig != null) {
            readPoolSettings();
            minAdCount = minFillCount = targetPoolSize = minPoolSize;
            poolMaxSize = poolCapacity = maxPoolSize;
        }
    }

    public int getLoadedCount() { return getSharedAdCount(); }
    public int getSharedCount() { return getSharedAdCount(); }
    public int getAvailableAdCount() { return getSharedAdCount(); }
    public int getFillCount() { return getSharedAdCount(); }
    public int getCachedCount() { return getSharedAdCount(); }
    public int getPrimaryCount() { return pending.size(); }
    public int getMainCount() { return pending.size(); }
    public int getNormalAdCount() { return pending.size(); }
    public int getReservedCount() { return pending.size(); }
    public int getSecondaryCount() { return biddingAds.size(); }
    public int getExtraCount() { return biddingAds.size(); }
    public int getBiddingAdCount() { return biddingAds.size(); }
    public int getAdCountBySite(int siteId) { return getCacheSize(siteId); }
    public int getCachedAdCount(int siteId) { return getCacheSize(siteId); }
    public int getAdCountForSite(int siteId) { return getCacheSize(siteId); }
    public int getAdCount(int siteId) { return getCacheSize(siteId); }
    public int getLoadedCount(int siteId) { return getCacheSize(siteId); }
    public int getTotalAdCount() { return getSharedAdCount(); }

    public void addToPool(T ad) { addNormalAd(ad); }
    public void addToReservedPool(T ad) { addNormalAd(ad); }
    public void addAd(T ad) { addNormalAd(ad); }
    public void addToBaseList(T ad) { addBiddingAd(ad); }
    public void addToBiddingPool(T ad) { addBiddingAd(ad); }
    public void removeFromBasePool(T ad) { detachAd(ad); }
    public void removeFromBaseList(T ad) { detachAd(ad); }
    public void removeFromPreloadedPool(T ad) { removeNormalAd(ad); }
    public void removeFromBiddingPool(T ad) { removeBiddingAd(ad); }
    public void removeAd(T ad) { detachAd(ad); }
    /** Site 666 drops the invalid ads of its two base lists after each sort, the best ad standing in. */
    public void pruneUnusable(T optimal) { removeInvalidAds(pending, optimal); }
    public void pruneExpired(T optimal) { removeInvalidAds(biddingAds, optimal); }
    public void pruneList(List<T> ads, T optimal) { removeInvalidAds(ads, optimal); }
    public void trimPool(List<T> ads, T optimal) { removeInvalidAds(ads, optimal); }

    public T findBestAd(List<T> ads) { return selectOptimal(ads); }
    public T pickBestAd(List<T> ads) { return selectOptimal(ads); }
    public void sortAdsByEcpm(List<T> ads) { sortAds(ads); }
    public void sortAdsByPriorityFirst(List<T> ads) { sortByPriorityDesc(ads); }
    public void sortForEviction(List<T> ads) { sortAds(ads); }
    public void setBestAd(T ad) { setOptimalAd(ad); }
    public void onBestAdChanged(T ad) { notifyOptimalAd(ad); }
    public void onOptimalAd(T ad) { notifyOptimalAd(ad); }
    public void onOptimalAdDone(T ad) { setOptimalAd(ad); }

    public List<AdSourceConfig> loadSourceList(int originId) { return getSourceConfigs(originId); }
    public List<AdSourceConfig> nextContentList(int originId) { return getSourceConfigs(originId); }
    public List<AdSourceConfig> getContentList(int originId) { return getSourceConfigs(originId); }

    public Map.Entry<Integer, AdLoaderEntry<T>> takeEntry(boolean remove) { return pollPreloadSlot(remove); }
    public Map.Entry<Integer, AdLoaderEntry<T>> findWaitingEntry(boolean remove) { return pollPreloadSlot(remove); }
    public Map.Entry<Integer, AdLoaderEntry<T>> pickNextSlot(boolean remove) { return pollPreloadSlot(remove); }

    public boolean needsRefill() { return getSharedAdCount() < minPoolSize; }
    public boolean isRefillEnabled() { return needsRefill(); }
    public boolean isFullyLoaded() { return getSharedAdCount() >= maxPoolSize; }
    public boolean isPoolReady() { return getSharedAdCount() > 0; }
    public boolean isRequesting() { return hasPendingRequests(); }
    public boolean isRoundActive() { return loading; }
    public void setDelivering(boolean delivering) { setDispatching(delivering); }
    public void setPicking(boolean picking) { setDispatching(picking); }
    public void setLoading(boolean loading) { this.loading = loading; syncAliases(); }

    public void finishRefresh() { finishRequest(); }
    public void finishLoad() { finishRequest(); }
    public void finishLoad(Context context) { finishRequest(); }
    public void endFetch() { finishRequest(); }
    public void endRound() { finishRequest(); }

    /** The round is over (its request served): the next waiting request, if any, starts its own round. */
    public void scheduleRefresh(Context context) {
        loadAdRound(context);
    }

    /** Fills the pool again for the current request. */
    public void scheduleFetch(Context context) {
        if (currentEntry != null) loadAds(context, currentEntry.slot);
    }
    public void dispatchResult(Context context) { requestPendingSites(context); }

    /** Tells the head waiting request that there is no ad. */
    public void notifyEmpty() {
        Map.Entry<Integer, AdLoaderEntry<T>> entry = pollPreloadSlot(true);
        if (entry != null) entry.getValue().listener.onFail(20005, AdErrorCodes.NO_AD);
    }

    public void notifyNoAd() { notifyEmpty(); }
    public void releaseAds() { clearPool(); }
    public void clearCache() { clearPool(); }
    public void detach() { release(); }
    public String getDebugTag() { return "YYPool_" + siteId; }
    public String getTag() { return getDebugTag(); }
    public String getPoolInfo() { return getDebugTag() + " size " + getSharedAdCount(); }
    public String getRequestInfo() { return getPoolInfo(); }
    public void logPoolDetail(String tag) { logNormalPool(tag); }
    public void logBiddingDetail(String tag) { logBiddingPool(tag); }
    public void logPoolBefore(String tag) { logNormalPool(tag); }
    public void logPoolAfter(String tag) { logNormalPool(tag); }
    public void dumpMainPool(String tag) { logNormalPool(tag); }
    public void dumpExtraPool(String tag) { logBiddingPool(tag); }

    // Hooks the feed pools override: set-up, a new round, slot changes and the chosen ad.
    public void init(Context context, boolean register) { onInit(context, register); }
    public void initAds(Context context, boolean init) { onInit(context, init); }
    public void refreshAds() { onRoundStart(); }
    public void fetchAds() { refreshAds(); }
    public void onReset() { }
    public void onStop() { }
    public void onPoolRelease() { }
    public void onRoundFinished() { }
    public void onSlotChanged(AdSlot slot) { onSlotPrepared(slot); }
    public void onSlotUpdate(AdSlot slot) { onSlotPrepared(slot); }
    public void onSlotStart(AdSlot slot) { onSlotPrepared(slot); }
    public void bindSlot(AdSlot slot) { onSlotPrepared(slot); }
    public void onAdSelected(T ad, T optimal) { onOptimalSelected(ad, optimal); }
    public void onBidResolved(T ad, T optimal) { onOptimalSelected(ad, optimal); }
    public void onBiddingResult(T ad, T optimal) { onOptimalSelected(ad, optimal); }
    public void requestAds(Context context, AdSlot slot) { loadAds(context, slot); }
    public void loadAdSlot(Context context, AdSlot slot) { loadAds(context, slot); }
    public void onAdLoaded(List<T> ads) { onAdsLoaded(ads); }

    // ---- loading under the pools' names ----

    public void loadVideoAd(AdSlot slot) {
        handleVideoAd(slot);
    }

    public void loadRewardVideo(AdSlot slot) {
        handleVideoAd(slot);
    }

    public void loadInterstitial(AdSlot slot) {
        handleInsertAd(slot);
    }

    public void loadSplash(AdSlot slot) {
        handleSplashAd(slot);
    }

    public void loadFeedAd(AdSlot slot) {
        handleFeedAd(slot);
    }

    public void loadFeed(AdSlot slot) {
        handleFeedAd(slot);
    }

    public void loadAd(AdSlot slot) {
        handleFeedAd(slot);
    }

    public AdLoadItem.Builder createItemBuilder(AdSourceConfig sourceConfig, AdSlot origin, int adType, int width,
                                                int height, ad.sdk.request.AdRequest request) {
        return new AdLoadItem.Builder(new SlotBuilder(sourceConfig, origin, adType, width, height, request).build());
    }

    public AdRequest.Builder createRequestBuilder(AdSourceConfig sourceConfig, AdSlot origin, int adType, int width,
                                                  int height, ad.sdk.request.AdRequest request) {
        return new AdRequest.Builder(new SlotBuilder(sourceConfig, origin, adType, width, height, request).build());
    }

    /** The next layer for this load; a subclass builds and sends its requests after this. */
    public void requestAds(Context context, LoadRequest loadRequest) {
        this.context = context;
        slotHolder.slot = this.loadRequest = loadRequest;
    }

    /** The next layer's sources for the site. */
    public List<AdSourceConfig> getSourceConfigs(int originId) {
        return getAdsForOrigin(originId);
    }

    /** Called when no request of the layer is left: serve the pool or ask further. */
    public void onStageExhausted() {
    }

    /** The round ended; while a request of the pool (a refill) is pending, removing its id ends loading. */
    public void onFinish() {
        if (!hasPendingRequests()) stopLoading();
    }

    @Override
    public void onTimeout() {
        super.onTimeout();
        cancelled = true;
        onStageExhausted();
    }

    @Override
    public void release() {
        cancelled = true;
        super.release();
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

    /** A pending request keeps the round busy: a request that comes meanwhile waits for it. */
    public void enqueue(String requestId) {
        addPendingRequest(requestId);
        setLoading(true);
    }

    public void onAttach(Context context) {
        this.context = context;
    }

    // ---- the pool ----

    /** Adds loaded ads to the pool; pools take them in either of these two hooks. */
    public void addResponses(List<T> ads) {
        // onAdLoaded passes on to onAdsLoaded unless the pool (73) takes them there itself.
        onAdLoaded(ads);
    }

    public void onAdsLoaded(List<T> ads) {
        for (T ad : ads) {
            if (shouldAddAd(ad)) {
                if (ad.getAdInfo().isBidding()) addBiddingAd(ad);
                else addNormalAd(ad);
            }
        }
    }

    /** The number of pooled ads. */
    public int getCount() {
        return getSharedAdCount();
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

    /** A source failed; the pools name this hook after their slot type. */
    public void logAdError(int errorCode, String errorMessage, AdSlot adSlot) {
        onAdSlotError(errorCode, errorMessage, adSlot);
        if (adSlot instanceof AdLoadItem) {
            onSlotFailed(errorCode, errorMessage, (AdLoadItem) adSlot);
        } else if (adSlot instanceof AdRequest) {
            onLoadError(errorCode, errorMessage, (AdRequest) adSlot);
        }
        if (adSlot instanceof AdRequestItem) {
            onLoadFailed(errorCode, errorMessage, (AdRequestItem) adSlot);
        }
    }

    /** The feed dispatcher's (site 666) name for a failed source. */
    public void onLoadFailed(int code, String msg, AdRequestItem failedItem) {
    }

    public void onSlotFailed(int code, String msg, AdLoadItem failedItem) {
    }

    public void onLoadError(int code, String msg, AdRequest failedSlot) {
    }

    @SuppressWarnings("unchecked")
    private void onSlotLoaded(AdSlot slot, AdPresenter ad) {
        addResponses(Collections.singletonList((T) ad));
        onSlotDone(slot);
    }

    private void slotFailed(AdSlot slot, int code, String message) {
        logAdError(code, message, slot);
        onSlotDone(slot);
    }

    private void onSlotDone(AdSlot slot) {
        removePendingRequest(slot.requestId);
        if (!hasPendingRequests()) {
            onStageExhausted();
            onFirstLayerFinished();
            onRequestFinished();
            onLevelEnd();
        }
    }

    /** The provider of the slot's network, or null (after failing the slot) when there is none. */
    private AbstractAdProvider providerFor(AdSlot slot) {
        AbstractAdProvider provider = AdSdk.getInstance().getProvider(slot.sourceConfig.info.platform);
        if (provider == null) {
            slotFailed(slot, -100816, "no provider for " + slot.sourceConfig.info.platform);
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
        /** Set once an ad came through onAdStateChanged, which pools it; the loaders' onAdsLoaded repeats it. */
        private boolean told;

        Host(AdSlot slot) {
            this.slot = slot;
        }

        @Override
        public void onAdStateChanged(AdPresenter response) {
            told = true;
            AdEventHelper.reportAdEvent(this, response);
            onSlotLoaded(slot, response);
        }

        @Override
        public void onEventError(int errorCode, String message, AdSlot adSlot) {
            slotFailed(slot, errorCode, message);
        }

        @Override
        public void onEventTracked(int eventCode, String message, AdSlot adSlot) {
            AdEventHelper.reportEvent(this, eventCode, message, slot);
        }

        /** The loaders tell a loaded ad here and then bind it (bindRewardAd, setAdListener, bindSplashAd), which pools it. */
        @Override
        public void onAdLoaded(AdPresenter response) {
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

        /** A splash that shows at once rather than waiting in the pool. */
        @Override
        public void showSplashAd(SplashAd3 splashAd) {
            AdEventHelper.reportAdEvent(this, splashAd);
            @SuppressWarnings("unchecked") T ad = (T) splashAd;
            onUncontrollableAdLoaded(ad);
            onSlotDone(slot);
        }

        @Override
        public void onAdsLoaded(List<NativeAdApi> adList) {
            if (told) return;
            if (adList == null || adList.isEmpty()) {
                slotFailed(slot, 20005, AdErrorCodes.NO_AD);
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

    // ---- the feed pools' names ----

    /** Options of the style and render names in the feed pools' logs; none are set. */
    public Object styleConfig, formatOptions;

    public void loadTemplateAd(AdSlot slot) {
        handleFeedAd(slot);
    }

    public void loadDrawAd(AdSlot slot) {
        handleFeedAd(slot);
    }

    public void loadBannerAd(AdSlot slot) {
        handleFeedAd(slot);
    }

    public void markRequested(String requestId) {
        markRequesting(requestId);
    }

    /** The slot of one source of the round, carrying the source's bidding token. */
    public AdRequest.Builder newRequestBuilder(AdSourceConfig sourceConfig, AdSlot origin, int adType, int width,
                                               int height, String bidToken) {
        return createRequestBuilder(sourceConfig, origin, adType, width, height, null).setBid(bidToken);
    }

    // ---- pool 777's names ----

    /** The tag of the request-mode names in pool 777's logs; none is set. */
    public String sourceTag;
    /** Set while a refill must not stop at the config's accelerate lower limit. */
    public boolean skipLowerLimit;
    /** Notes the ads the pool compares and the configs it starts with, in the debug log. */
    public final PoolTracker ecpmTracker = new PoolTracker(), tracker = ecpmTracker;

    public static class PoolTracker {
        public void track(Object item) {
            if (AdSdk.AppDebug.enabled) {
                YYLog.logD("AdPoolLoader", "track " + item);
            }
        }
    }

    /** Whether a pooled ad carries an insured (guaranteed) price. */
    public boolean hasInsuredAd() {
        for (T ad : pending) {
            if (ad.getAdInfo().getInsuredEcpm() > 0) {
                return true;
            }
        }
        for (T ad : biddingAds) {
            if (ad.getAdInfo().getInsuredEcpm() > 0) {
                return true;
            }
        }
        return false;
    }

    /** Pool 777 loads a slot by its request type: 10 in splash style, 15 as a banner, else native. */
    public void loadSplashSlot(AdSlot slot) {
        handleSplashAd(slot);
    }

    public void loadBannerSlot(AdSlot slot) {
        handleFeedAd(slot);
    }

    public void loadNativeSlot(AdSlot slot) {
        handleFeedAd(slot);
    }

    public AdRequest.Builder getSlotBuilder(AdSourceConfig sourceConfig, AdSlot origin, int adType, int width,
                                            int height, ad.sdk.request.AdRequest request) {
        return createRequestBuilder(sourceConfig, origin, adType, width, height, request);
    }
}
