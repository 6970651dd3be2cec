/*
 * Keeps a cache pool of rewarded-video (type 11) and interstitial (type 13) presenters on top of
 * AdPoolLoader. requestAds builds one slot per usable source config, queues each request and then
 * hands every slot to handleInsertAd or handleVideoAd. Responses are appended to the shared
 * pending list by addResponses. When a stage is exhausted, onStageExhausted either requests again
 * or calls showPreloadedAd, which gives one pending presenter to the waiting entry's callback.
 * getCacheSize and getCount both report the size of pending.
 */
package ad.rewardinsert;

import android.content.Context;

import com.evveza.common.YYLog;

import app.sdk.AdSdk;
import app.ad.sdk.core.config.AdSourceConfig;
import app.ad.sdk.core.config.AdSourceInfo;
import app.ad.sdk.core.error.AdErrorCodes;
import com.evveza.ad.manager.AdLoaderEntry;
import app.ad.sdk.core.loader.pool.AdPoolLoader;
import app.ad.sdk.view.manager.strategy.AdSignalProvider;
import app.ad.sdk.core.request.LoadRequest;
import ad.core2.AdPresenter;
import ad.sdk.request.AdRequest;
import app.ad.sdk.base.slot.AdSlot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 激励视频与插屏广告的缓存池加载
 */
public class RewardCheckLoader extends AdPoolLoader<AdPresenter> {

    public static final String TAG = "CheckRewardInfo";

    /**
     * Synchronized on the loader, so two calls of this method never run at once and cannot both
     * read the same head of pending. It does nothing when findEntry(true) finds no waiting entry.
     */
    private synchronized void showPreloadedAd() {
        Map.Entry<Integer, AdLoaderEntry<AdPresenter>> entry = findEntry(true);
        if (entry == null) {
            return;
        }
        String preloadInfo = "fitAd preLoadAd: " + entry.getValue().finished;
        // 已结束则直接通知完成
        if (entry.getValue().finished) {
            entry.getValue().callback.onComplete();
            return;
        }

        // pending is sorted before anything is taken. pickAd's result is only passed to
        // recordPicked; the presenter handed out below is pending.get(0) after the sort.
        sortResponses(pending);
        AdPresenter picked = pickAd(pending);
        recordPicked(pending, picked);

        // With an empty pool, the entry gets the 20005 noAdCached error only when hasFallback() is
        // true; otherwise it gets no callback from this call.
        if (pending.size() <= 0) {
            if (hasFallback() && entry.getValue() != null) {
                entry.getValue().callback.onError(20005, AdErrorCodes.noAdCached);
            }
            return;
        }
        // 取出首个广告回调给等待方
        AdPresenter presenter = pending.get(0);
        // Removed before onSuccess so a later call cannot deliver it again. For example, a pool of
        // 3 drops to 2 and getCount reports 2.
        removeResponse(presenter);
        List<AdPresenter> presenters = new ArrayList<>();
        // Stamps the waiting entry's key onto the presenter's extra priority before it is wrapped
        // in a one-element list.
        presenter.getAdInfo().getExtra().priority = entry.getKey();
        presenters.add(presenter);
        entry.getValue().callback.onSuccess(presenters);
    }

    private void removeResponse(AdPresenter presenter) {
        if (presenter == null) {
            return;
        }
        pending.remove(presenter);
    }

    @Override
    public int getCacheSize(int siteId) {
        return pending.size();
    }

    @Override
    public void onRequestFailed(int code, String message) {
        // Base handling runs first. The unchanged code and message are then forwarded to the
        // waiting entry's callback, if there is one.
        super.onRequestFailed(code, message);
        Map.Entry<Integer, AdLoaderEntry<AdPresenter>> entry = findEntry(true);
        if (entry == null) {
            return;
        }
        entry.getValue().callback.onError(code, message);
    }

    @Override
    public void logAdError(int errorCode, String errorMessage, AdSlot adSlot) {
        // Logs only in debug builds. The type flags mirror the 11 and 13 values that requestAds
        // accepts.
        if (AdSdk.config.debug) {
            YYLog.logD(TAG,"广告返回错误 cp: " + adSlot.sourceConfig.info.platform
                    + " 错误码: " + errorCode
                    + " 错误信息: " + errorMessage
                    + " 是否是激励视频: " + (adSlot.adType == 11)
                    + " 是否是插屏广告: " + (adSlot.adType == 13)
                    + " placeId: " + adSlot.sourceConfig.info.placeId
                    + " 阶数: " + adSlot.sourceConfig.info.stage
                    + " 阶数: " + adSlot.sourceConfig.info.stage
                    + " 是否是Bidding竞价:" + adSlot.sourceConfig.isBidding());
        }
    }

    @Override
    public void addResponses(List<AdPresenter> resp) {
        // Appends as received, with no sorting or de-duplication. Ordering happens later in
        // showPreloadedAd.
        pending.addAll(resp);
    }


    @Override
    public void requestAds(Context context, LoadRequest loadRequest) {
        List<AdSourceConfig> sourceConfigs = getSourceConfigs(sceneType);
        // Returns before super.requestAds when there are no source configs or no request, so
        // nothing is queued.
        if (sourceConfigs.size() <= 0 || loadRequest == null) {
            return;
        }
        super.requestAds(context, loadRequest);
        List<AdSlot> adSlots = new ArrayList<>();
        for (AdSourceConfig sourceConfig : sourceConfigs) {
            AdSourceInfo adInfo = sourceConfig.info;
            // 只请求激励视频(11)和插屏(13)，未配置类型时按激励视频处理
            int adType = adInfo.adType == 0 ? 11 : adInfo.adType;
            if (adType != 11 && adType != 13) {
                continue;
            }
            AdRequest request = null;
            // A prebuilt AdRequest is passed only for the "toutiao" platform when the signal
            // provider is an AdSignalProvider; otherwise request stays null.
            if (this.signalProvider instanceof AdSignalProvider && "toutiao".equals(adInfo.platform)) {
                request = ((AdSignalProvider) this.signalProvider).buildRequest(sourceConfig.info);
            }

            // Every slot is built with retry count 0 and stage 1, whatever stage its config
            // reports.
            AdSlot slot = newRequestBuilder(sourceConfig, loadRequest, adType, 690, 338, request)
                    .setRetryCount(0)
                    .setStage(1)
                    .build();
            // Requests are queued in this loop and dispatched in the next, so all of them are
            // queued before any handler runs.
            enqueue(slot.request);
            adSlots.add(slot);
            if (AdSdk.config.debug) {
                YYLog.logE(TAG, " 缓存池开始请求广告 cp: "
                        + sourceConfig.info.platform
                        + " placeId: " + sourceConfig.info.placeId
                        + " 数量: " + sourceConfig.info.requestCount
                        + " 阶数: " + sourceConfig.info.stage
                        + " 位置: " + sourceConfig.info.position
                        + " 请求数量：" + sourceConfig.info.requestCount);
            }
        }

        for (AdSlot slot : adSlots) {
            // Type 13 goes to handleInsertAd; anything else, which here can only be 11, goes to
            // handleVideoAd.
            if (slot.adType == 13) {
                handleInsertAd(slot);
            } else {
                handleVideoAd(slot);
            }
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onStageExhausted() {
        super.onStageExhausted();
        // 当前阶没有返回广告且无进行中的请求时，直接请求下一阶
        if (pending.size() <= 0 && !hasPendingRequests()) {
            if (AdSdk.config.debug) {
                YYLog.logE(TAG, "当前请求阶中没有返回广告，直接请求下一阶: ");
            }
            requestAds(context, slotHolder.slot);
        } else {
            showPreloadedAd();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public int getCount() {
        return pending.size();
    }
}
