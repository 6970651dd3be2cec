/*
 * Keeps a pool of loaded native ads in two lists, bidding and non-bidding, and hands the best one
 * to whichever listener is waiting. requestAds turns the next content list into requests through
 * prepareAdSlots and buildAdSlots, then dispatchSlots starts them, on a background task or on the
 * calling thread. Results come back through onAdsLoaded and onLoadError: filterAndReport drops
 * blocked apps and bids under their floor and pools the rest, while shownCount counts the
 * non-bidding ads pooled since the last dispatch. fetchAds drives serving: it picks the best ad,
 * delivers through loadCachedAd and deliverAd (which settles the bid price), and otherwise
 * requests more, calling rebalancePool to evict ads above maxPoolSize; each pool event is reported
 * through reportAdEvent.
 */
package app.ad.pool.feed;

import android.content.Context;

import com.evveza.common.executor.DefaultExecutorSupplier;
import com.evveza.common.executor.Priority;
import com.evveza.common.executor.PriorityRunnable;

import app.sdk.AdSdk;
import app.ad.sdk.core.config.AdSourceConfig;
import app.ad.sdk.core.config.AdSourceInfo;
import app.ad.sdk.core.error.AdErrorCodes;
import com.evveza.ad.manager.AdLoadCallback;
import com.evveza.ad.manager.AdLoaderEntry;
import app.ad.sdk.view.manager.strategy.AdRefillPolicy;
import app.ad.sdk.view.manager.strategy.AdSignalProvider;
import app.ad.sdk.core.loader.pool.AdPoolLoader;
import app.ad.core.base.loader.report.AdEventReporter;
import app.ad.sdk.core.manager.report.AdFailReporter;
import app.ad.sdk.view.request.AdRequest;
import ad.core2.AdInfo;
import ad.core2.AdPresenter;
import ad.core.base.NativeAdApi;
import ad.core.state.impl.AdViewPresenter;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.sdk.report.bidding.BiddingReportBean;
import app.ad.core.feature.config.AdConfigManager;
import app.ads.sdk.load.pool.filter.source.rule.AdSourceFilter;
import app.ad.sdk.policy.AdPolicyHandler;
import app.ad.sdk.report.AdReporter;
import app.ad.sdk.util.AdCacheUtil;
import app.ad.sdk.util.AdFormatUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 广告池加载类 {@link AdPoolLoader} 的实现
 */
public class NativeAdLoader extends AdPoolLoader<AdViewPresenter> {

    public final String logTag = "";

    /** 非竞价广告入池计数 */
    public int shownCount;

    /**
     * Pool size is the sum of both list sizes; each pooled ad sits in exactly one list, because
     * filterAndReport adds it to only one.
     */
    @Override
    public int getAdCount() {
        return normalAds.size() + biddingAds.size();
    }

    /**
     * The siteId argument plays no part: the result is the same pool-wide total that getAdCount
     * returns.
     */
    @Override
    public int getCachedAdCount(int siteId) {
        return normalAds.size() + biddingAds.size();
    }

    @Override
    public void requestAds(Context context, AdSlot adSlot) {
        // A null slot asks for site 0's content, but the slot is still required below, so a null
        // slot always takes the else branch.
        List<AdSourceConfig> requestContentList = nextContentList(adSlot != null ? adSlot.siteId : 0);
        if (requestContentList.size() > 0 && adSlot != null) {
            // 生成广告请求
            final List<AdRequest> prepared = prepareAdSlots(requestContentList, adSlot);
            if (AdSdk.settings.debug) {
                String s = "" + siteConfig.settings.poolId + "" + getPoolInfo();
            }
            // Every content item may have been filtered or skipped, or cleared for preload-only
            // slots, which leaves nothing to send; the load is finished at once and
            // super.requestAds is not called.
            if (prepared.size() <= 0) {
                finishLoad();
                return;
            }
            super.requestAds(context, adSlot);
            if (AdSdk.settings.debug) {
                String s = "" + prepared.size();
            }
            // shownCount is reset before any request goes out, so afterwards it counts only the
            // non-bidding ads pooled from this round; fetchAds reads it to decide whether there is
            // something new to serve.
            shownCount = 0;
            // Asynchronous mode posts the whole dispatch as one high-priority background task, so
            // requestAds returns before any network loader is started.
            if (AdCacheUtil.isAsyncDispatch()) {
                DefaultExecutorSupplier.getInstance().forBackgroundTasks().submit(
                        new PriorityRunnable(Priority.HIGH) {
                            @Override
                            public void run() {
                                NativeAdLoader.dispatchSlotsAsync(NativeAdLoader.this, prepared);
                            }
                        }
                );
            } else {
                dispatchSlots(prepared);
            }
        } else {
            if (AdSdk.settings.debug) {
                String s = "" + poolDelegate;
            }
            // With no content left and a refill-policy delegate, the load is closed only when
            // nothing is still in flight; otherwise the remaining callbacks are left to finish it.
            if (requestContentList.size() <= 0 && poolDelegate instanceof AdRefillPolicy) {
                if (!isRequesting()) {
                    finishLoad();
                }
            }
            // Runs on every path where no requests were sent, so the pool is trimmed back to
            // maxPoolSize even when nothing new is loading.
            rebalancePool();
        }
    }

    @Override
    public void fetchAds() {
        super.fetchAds();
        if (AdSdk.settings.debug) {
            String s = "" + shownCount + "" + poolDelegate + "" + getAvailableAdCount();
        }
        // Preload-only slots never get an ad handed over here; only the waiting-entry lookup runs,
        // and then the code falls through to endFetch and scheduleFetch.
        if (currentEntry.slot.isPreloadOnly()) {
            findWaitingEntry(true);
        } else {
            if (poolDelegate != null) {
                // The delegate is reset and told whether the available count has reached
                // targetPoolSize before a best ad is chosen. Example: with 3 available and a
                // target of 3 it is marked full.
                poolDelegate.reset();
                poolDelegate.setPoolFull(getAvailableAdCount() >= targetPoolSize);
            }
            selectBestAd();
            // Serving happens only when this round pooled a non-bidding ad or the base class
            // reports the pool ready; otherwise the fetch ends and a new request round starts, and
            // the return skips the scheduling at the end.
            if (shownCount > 0 || isPoolReady()) {
                loadCachedAd();
                // The full flag is recomputed because a delivery removes one ad from the pool; 3
                // available with a target of 3 drops to 2 and is no longer full.
                if (poolDelegate != null) poolDelegate.setPoolFull(getAvailableAdCount() >= targetPoolSize);
            } else {
                if (AdSdk.settings.debug) {
                    String s = "" + getAvailableAdCount()
                            + "" + (getAvailableAdCount() >= targetPoolSize)
                            + "" + targetPoolSize;
                }
                endFetch();
                requestAds(appContext, currentEntry.slot);
                return;
            }
            // While requests are still outstanding, a pool that is ready or full is only trimmed;
            // a short pool asks for the next content list so loading keeps going.
            if (isRequesting()) {
                if (isPoolReady() || getAvailableAdCount() >= targetPoolSize) {
                    if (AdSdk.settings.debug) {
                        String s = "" + getAvailableAdCount();
                    }
                    rebalancePool();
                } else {
                    if (AdSdk.settings.debug) {
                        String s = "" + (getAvailableAdCount() >= targetPoolSize) + ""
                                + getAvailableAdCount() + "" + targetPoolSize;
                    }
                    requestAds(appContext, currentEntry.slot);
                }
                endFetch();
                return;
            }
            if (AdSdk.settings.debug) {
                String s = "" + findWaitingEntry(false).getKey()
                        + "" + getAvailableAdCount() + "" + (getAvailableAdCount() >= targetPoolSize);
            }
        }
        // Reached only when nothing is in flight, or for preload-only slots: the current fetch is
        // closed and the next one is scheduled.
        endFetch();
        scheduleFetch(appContext);
    }

    /** The layer's last request came back: serve the waiting screen from the pool, or ask the next layer. */
    @Override
    public void onStageExhausted() {
        // Does nothing while any request is still pending, so a stage ending early cannot start a
        // second fetch on top of one that is running.
        if (!isRequesting()) fetchAds();
    }

    @Override
    public void onAdsLoaded(List<AdViewPresenter> loadedAdList) {
        // Pooling and filtering run before per-source reporting; the loop below reports success
        // for every loaded ad, including ads that filterAndReport just dropped.
        filterAndReport(loadedAdList);
        for (AdViewPresenter mad : loadedAdList) {
            AdSourceConfig config = mad.getAdInfo().getAdSlot().content;
            reportContentResult(config, false);
            AdEventReporter.onRequestSuccess(config, mad.getAdInfo().getAdSlot().trace);
        }
    }

    /**
     * The request must be non-null, since its content and trace are read without a check; the
     * failure goes both to the per-source fail reporter and to the event reporter.
     */
    @Override
    public void onLoadError(int errorCode, String message, AdRequest adSlot) {
        if (AdSdk.settings.debug) {
            String s = "" + adSlot.content.source.platform + "" + errorCode
                    + "" + message + "" + adSlot.content.source.placementId + ""
                    + adSlot.content.source.siteName + "" + adSlot.content.isPreload();
        }
        reportContentResult(adSlot.content, true);
        AdEventReporter.onRequestFail(adSlot.content, errorCode, message, adSlot.trace);
    }

    @Override
    public void initAds(Context context, boolean init) {
        super.initAds(context, init);
    }

    @Override
    public void bindSlot(AdSlot adSlot) {
        super.bindSlot(adSlot);
    }

    @Override
    public void onStop() {
        // The best ad is chosen again after the base class stops and before detach, so the final
        // best-ad state reflects what is left in the pool.
        super.onStop();
        selectBestAd();
        detach();
    }

    /**
     * 从缓存池取广告交给等待中的监听器
     */
    private void loadCachedAd() {
        // Takes the waiting entry (site id to listener) and skips it while its loader is still
        // busy, so one listener is never served twice at once.
        Map.Entry<Integer, AdLoaderEntry<AdViewPresenter>> cachedAd = findWaitingEntry(true);
        if (cachedAd != null) {
            if (!cachedAd.getValue().loading) {
                int siteId = cachedAd.getKey();
                if (AdSdk.settings.debug) {
                    String s = "" + siteId;
                }
                // The delivering flag wraps deliverAd, and any exception is printed and swallowed,
                // so setDelivering(false) always runs even when a listener callback throws.
                setDelivering(true);
                try {
                    deliverAd(cachedAd.getValue().listener, cachedAd.getKey());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setDelivering(false);
                logPoolState();
            }
        }
    }

    /**
     * 过滤加载到的广告：屏蔽的应用、低于底价的竞价广告，其余入池
     */
    public void filterAndReport(List<AdViewPresenter> loadedAdList) {
        // Each ad passes through up to three gates in order: blocked app (native ads only), then
        // bid floor (bidding ads only), then it is pooled. Example: a bid of 80 against a floor of
        // 100 is dropped; a bid of 100 against 100 is kept, because the test is strictly
        // less-than.
        for (AdViewPresenter mad : loadedAdList) {
            if (mad instanceof NativeAdApi) {
                AdConfigManager configManager = AdSdk.getConfigManager();
                NativeAdApi nativeAd = (NativeAdApi) mad;
                if (AdCacheUtil.isBlockedApp(configManager, nativeAd)) {
                    if (AdSdk.settings.debug) {
                        AdInfo adInfo = mad.getAdInfo();
                        String appName = nativeAd.getAppInfo() != null ? nativeAd.getAppInfo().appName : "";
                        String s = "" + mad.getAdInfo().getNetwork() + "" + adInfo.getAppId()
                                + "" + adInfo.getCodeId()
                                + "" + adInfo.getAdStyle()
                                + "" + adInfo.getEcpm()
                                + "" + adInfo.getOriginalEcpm()
                                + "" + adInfo.getSortedEcpm() + ""
                                + adInfo.getBidFloor() + "" + nativeAd.getTitle()
                                + "" + nativeAd.getDesc() + "" + appName;
                    }
                    // A blocked ad is reported with pool action 9, never enters either list and
                    // never reaches poolDelegate.onAdPooled.
                    reportAdEvent(mad, 9, mad.getAdInfo().getPoolLoser(), getTotalAdCount(),
                            "", null, 0);
                    continue;
                }
            }
            AdInfo adInfo = mad.getAdInfo();
            if (adInfo.isBidding()) {
                if (adInfo.getEcpm() < adInfo.getBidFloor()) {
                    if (AdSdk.settings.debug) {
                        String s = "" + adInfo.getNetwork() + "" + adInfo.getAppId()
                                + "" + adInfo.getCodeId()
                                + "" + adInfo.getAdStyle()
                                + "" + adInfo.getEcpm()
                                + "" + adInfo.getOriginalEcpm()
                                + "" + adInfo.getSortedEcpm() + ""
                                + adInfo.getBidFloor();
                    }
                    AdEventReporter.onBelowFloor(mad, adInfo.getAdSlot().trace);

                    String network = mad.getAdInfo().getNetwork();
                    // The floor price stands in as the winning price, and the ad's own network as
                    // the winning site, so the loss result sent through reportClickResult compares
                    // the bid against its floor.
                    BiddingReportBean report = AdPolicyHandler.buildReport(
                            mad.getAdInfo().getEcpm(), network, mad.getAdInfo().getBidFloor(), network,
                            mad.getAdInfo().isBidding());
                    mad.reportClickResult(
                            report.price, 0, report.reason,
                            report);
                    // Pool action 7 passes the dropped ad itself as the winning response, together
                    // with the price factor from the report built just above.
                    reportAdEvent(mad, 7, mad.getAdInfo().getPoolLoser(), getTotalAdCount(),
                            "", mad, report.priceFactor);
                    continue;
                }
                AdEventReporter.onAboveFloor(mad, adInfo.getAdSlot().trace);
            }

            // The delegate is told about the ad before it is added to a list, and only for ads
            // that passed every filter.
            if (poolDelegate != null) {
                poolDelegate.onAdPooled(mad);
            }

            if (mad.getAdInfo().isBidding()) {
                handleBiddingAd(mad);
            } else {
                handleNonBiddingAd(mad);
            }
        }
    }

    /**
     * 非竞价广告入池并上报
     * @param mad 广告内容
     */
    private void handleNonBiddingAd(AdViewPresenter mad) {
        // Only non-bidding ads raise shownCount; bidding ads are pooled without touching it, so on
        // their own they do not make fetchAds serve.
        addNormalAd(mad);
        shownCount++;
        if (AdSdk.settings.debug) {
            AdInfo adInfo = mad.getAdInfo();
            String s = "" + adInfo.getNetwork()
                    + "" + adInfo.getAppId() + ""
                    + adInfo.getCodeId() + "" + adInfo.getAdStyle()
                    + "" + adInfo.getEcpm()
                    + "" + adInfo.getOriginalEcpm() + ""
                    + adInfo.getSortedEcpm() + "" + adInfo.getBidFloor();
        }
        // Pool action 1 also makes reportAdEvent store a cache key on the ad, but only when
        // reporting is enabled for the site.
        reportAdEvent(mad, 1, "", getTotalAdCount(), "", null,
                0);
    }

    /**
     * 竞价广告入池并上报
     * @param mad 广告内容
     */
    private void handleBiddingAd(AdViewPresenter mad) {
        if (AdSdk.settings.debug) {
            AdInfo adInfo = mad.getAdInfo();
            String s = ""
                    + adInfo.getNetwork() + "" + adInfo.getAppId()
                    + "" + adInfo.getCodeId() + ""
                    + adInfo.getAdStyle() + "" + getBiddingAdCount()
                    + "" + adInfo.getEcpm()
                    + "" + adInfo.getOriginalEcpm() + ""
                    + adInfo.getSortedEcpm() + "" + adInfo.getBidFloor();
        }
        // Added to the bidding list, which deliverAd, selectBestAd and rebalancePool merge with
        // the normal list before sorting.
        addBiddingAd(mad);
        reportAdEvent(mad, 1, "", getTotalAdCount(), "", null, 0);
    }

    /**
     * 竞价结果处理
     *
     * @param mad      参加竞价的广告
     * @param winnerID 当前最优广告
     */
    @Override
    public void onBidResolved(AdViewPresenter mad, AdViewPresenter winnerID) {
        // Only bidding ads send a result through reportClickResult; a non-bidding ad is still
        // reported as pool action 4, but with no winner and a price factor of 0.
        super.onBidResolved(mad, winnerID);
        int winnerPrice = 0;
        String winnerSite = "";
        AdViewPresenter winnerMad = null;
        int priceFactor = 0;

        if (mad.getAdInfo().isBidding()) {
            if (winnerID != null) {
                // When there is no winner, the winning price stays 0 and the site stays at its
                // initial value, so the loss report compares the ad's real eCPM against nothing.
                winnerPrice = winnerID.getAdInfo().getSortedEcpm();
                winnerSite = winnerID.getAdInfo().getNetwork();
            }

            BiddingReportBean report = AdPolicyHandler.buildReport(
                    mad.getAdInfo().getRealEcpm(), mad.getAdInfo().getNetwork(),
                    winnerPrice, winnerSite, mad.getAdInfo().isBidding());
            mad.reportClickResult(
                    report.price, 2, report.reason,
                    report);
            priceFactor = report.priceFactor;
            winnerMad = winnerID;
        }

        if (AdSdk.settings.debug) {
            String s = "" + mad.getAdInfo().getAppId()
                    + "" + mad.getAdInfo().getCodeId();
        }
        reportAdEvent(mad, 4, mad.getAdInfo().getPoolLoser(), getTotalAdCount(),
                "", winnerMad, priceFactor);
    }

    /**
     * 广告池超出上限时，淘汰多余的广告并上报
     */
    private void rebalancePool() {
        // Nothing is evicted until the total goes above maxPoolSize; a pool at exactly the maximum
        // is left alone.
        if (getTotalAdCount() <= maxPoolSize) {
            return;
        }
        // waterline is the smaller of targetPoolSize and the available count. Example: a target of
        // 3 with 2 available gives a waterline of 2.
        int waterline = targetPoolSize;
        if (getAvailableAdCount() < targetPoolSize) {
            waterline = getAvailableAdCount();
        }

        List<AdViewPresenter> adsList = new ArrayList<>();
        adsList.addAll(biddingAds);
        adsList.addAll(normalAds);
        sortForEviction(adsList);
        List<AdViewPresenter> waterlineAdList = new ArrayList<>();

        // The top targetPoolSize ads in eviction order are protected, and only the ads after them
        // become candidates.
        for (int i = targetPoolSize; i < adsList.size(); i++) {
            waterlineAdList.add(adsList.get(i));
        }
        sortForEviction(waterlineAdList);

        List<AdViewPresenter> failureAdsList = new ArrayList<>();
        // From the candidates, the first maxPoolSize minus waterline are kept and the rest are
        // evicted. Example: target 3, max 5, 4 available, 7 pooled: 4 candidates, start index 2,
        // so 2 are evicted and 5 remain. With only 2 available the start index is 3, so 1 is
        // evicted and 6 remain.
        for (int i = maxPoolSize - waterline; i < waterlineAdList.size(); i++) {
            failureAdsList.add(waterlineAdList.get(i));
        }

        if (AdSdk.settings.debug) {
            String s = "" + getTotalAdCount() + "" + targetPoolSize + "" + maxPoolSize
                    + "" + getNormalAdCount() + "" + getBiddingAdCount();
        }

        // failureMad is the reference winner quoted to evicted bidding ads: the head of the full
        // list, replaced by the head of the candidates when that one's sorted eCPM is equal or
        // higher.
        AdViewPresenter failureMad = null;
        if (adsList.size() > 0) {
            failureMad = adsList.get(0);
        }
        AdViewPresenter waterlineTopMad = null;
        if (waterlineAdList.size() > 0) {
            waterlineTopMad = waterlineAdList.get(0);
        }
        if (waterlineTopMad != null && (failureMad == null
                || failureMad.getAdInfo().getSortedEcpm() <= waterlineTopMad.getAdInfo().getSortedEcpm())) {
            failureMad = waterlineTopMad;
        }

        for (AdViewPresenter mad : failureAdsList) {
            AdViewPresenter winnerMad;
            int priceFactor;
            if (mad.getAdInfo().isBidding()) {
                int failureEcpm;
                String failureSite;
                // With no reference ad, the loss report uses a price of 0 and a blank site.
                if (failureMad != null) {
                    failureEcpm = failureMad.getAdInfo().getSortedEcpm();
                    failureSite = failureMad.getAdInfo().getNetwork();
                } else {
                    failureSite = "";
                    failureEcpm = 0;
                }
                BiddingReportBean report = AdPolicyHandler.buildReport(
                        mad.getAdInfo().getRealEcpm(), mad.getAdInfo().getNetwork(),
                        failureEcpm, failureSite, mad.getAdInfo().isBidding());
                mad.reportClickResult(
                        report.price, 4, report.reason,
                        report);
                priceFactor = report.priceFactor;
                winnerMad = failureMad;
            } else {
                winnerMad = null;
                priceFactor = 0;
            }
            // Each ad is removed from the pool before its event is reported, so the pool size sent
            // with action 5 already leaves it out.
            prepareNativeAd(mad);
            reportAdEvent(mad, 5, mad.getAdInfo().getPoolLoser(), getTotalAdCount(),
                    "", winnerMad, priceFactor);
        }
        logPoolState();
    }

    /**
     * 从广告池中选出最优广告
     */
    private void selectBestAd() {
        // Both lists are merged and sorted with sortAds before pickBestAd, so the best ad is
        // chosen across bidding and non-bidding ads alike.
        List<AdViewPresenter> list = new ArrayList<>();
        list.addAll(normalAds);
        list.addAll(biddingAds);
        sortAds(list);

        AdViewPresenter finalAd = pickBestAd(list);
        setBestAd(finalAd);
        onBestAdChanged(finalAd);
    }

    /**
     * 向服务器上报广告池事件
     * @param response 广告响应
     * @param poolSize 广告池中广告的个数
     * @param biddingSuccessResponse 竞价胜出的广告
     */
    private void reportAdEvent(AdPresenter response, int poolAct, String poolLoser,
                               int poolSize, String origSiteId, AdPresenter biddingSuccessResponse,
                               int priceFactor) {
        // A null response or a site with reporting turned off sends nothing; a null siteConfig
        // does not block the report.
        if (response == null) {
            return;
        }
        if (siteConfig != null && !siteConfig.settings.reportEnabled) {
            return;
        }
        if (poolAct == 1) {
            // The type flag is 1 only when the slot's ad type is 11, and 0 otherwise; it feeds the
            // cache key, which is stored on the ad's extra info.
            int typeFlag = response.getAdInfo().getAdSlot().adType == 11 ? 1 : 0;
            response.getAdInfo().getExtra().cacheKey = AdCacheUtil.buildCacheKey(
                    response.getAdInfo().getNetwork(), "", "",
                    "", "", response.getAdInfo().getAdStyle() + "",
                    response.getAdInfo().getMaterialType(), typeFlag,
                    response.getAdInfo().getTraceId());
        }
        // All counts go out as strings, with maxPoolSize and targetPoolSize sent next to the
        // current pool size.
        AdReporter.reportPool(response, poolAct + "", poolLoser, maxPoolSize + ""
                , poolSize + "", origSiteId, targetPoolSize + "", biddingSuccessResponse,
                priceFactor);
    }

    /** 同步请求开关 */
    private void syncSlotState() {
        // The delegate's request flag follows the site's report switch, so it is off whenever
        // siteConfig is null.
        if (poolDelegate == null) {
            return;
        }
        poolDelegate.requestFlag.setEnabled(siteConfig != null && siteConfig.settings.reportEnabled);
    }

    /**
     * 上报广告内容请求结果
     */
    private void reportContentResult(AdSourceConfig content, boolean failed) {
        AdFailReporter.report(content, failed);
    }

    /**
     * Gives the background task posted in requestAds a static entry point that runs dispatchSlots
     * on the given loader.
     */
    public static void dispatchSlotsAsync(NativeAdLoader loader, List<AdRequest> prepared) {
        loader.dispatchSlots(prepared);
    }

    /**
     * 构造广告请求
     * @param contentList 可请求的广告内容列表
     * @param slot 广告 Slot 信息
     * @return 广告请求
     */
    private List<AdRequest> prepareAdSlots(
            List<AdSourceConfig> contentList, AdSlot slot) {
        // The delegate's request flag is synced before any request is built.
        syncSlotState();

        int siteId = slot.siteId;
        // The first content list must not be empty, because get(0) is read below; requestAds only
        // calls this with a non-empty list.
        List<AdRequest> requests = buildAdSlots(contentList, slot);

        // When the first list is preload content and the slot is not preload-only, more lists are
        // pulled: a list whose items are all filtered or skipped is passed over, the first list
        // that yields requests is added, and an empty list ends the loop.
        if (contentList.get(0).isPreload() && !slot.isPreloadOnly()) {
            // 继续取内容，直到取不到内容或者构造出请求
            boolean done = false;
            while (!done) {
                List<AdSourceConfig> moreContentList = nextContentList(siteId);
                if (moreContentList.size() > 0) {
                    List<AdRequest> moreRequests = buildAdSlots(
                            moreContentList, slot);
                    if (moreRequests.size() <= 0) {
                        continue;
                    }
                    requests.addAll(moreRequests);
                }
                done = true;
            }
        }
        // A preload-only slot only sends requests built from preload content; otherwise the list
        // is emptied, and requestAds then ends the load without dispatching.
        if (slot.isPreloadOnly() && !contentList.get(0).isPreload()) {
            requests.clear();
        }

        return requests;
    }

    /**
     * 按广告类型发起请求
     * @param adSlots 广告请求
     */
    private void dispatchSlots(List<AdRequest> adSlots) {
        for (AdRequest slot : adSlots) {
            // The request's adType picks the loader method, and any type other than 10 or 15 is
            // loaded as a feed ad.
            if (slot.adType == 10) {
                loadTemplateAd(slot);
            } else if (slot.adType == 15) {
                loadDrawAd(slot);
            } else {
                loadFeedAd(slot);
            }
        }
    }

    /**
     * 调试模式下输出广告池状态
     */
    private void logPoolState() {
        // Only builds the debug output; it has no other effect.
        if (!AdSdk.settings.debug) {
            return;
        }
        String s = "" + getTotalAdCount() + ""
                + getBiddingAdCount() + "" + getNormalAdCount();
        logPoolDetail("");
        logBiddingDetail("");
    }

    /**
     * Counts through the getters rather than the list sizes that getAdCount reads.
     */
    public int getTotalAdCount() {
        return getNormalAdCount() + getBiddingAdCount();
    }

    /**
     * 构造广告请求列表，跳过被过滤和不支持的类型
     */
    private List<AdRequest> buildAdSlots(List<AdSourceConfig> contentList, AdSlot slot) {
        List<AdRequest> adSlots = new ArrayList<>();
        for (AdSourceConfig adContentItem : contentList) {
            // Content that AdSourceFilter rejects for this site gets no request at all.
            if (AdSourceFilter.getInstance().isFiltered(adContentItem, slot.siteId)) {
                String s = "" + adContentItem.source.platform
                        + "" + adContentItem.source.placementId;
                continue;
            }
            int origSlotId = adContentItem.source.adType;
            // A source ad type of 0 is treated as 63, so that request is built with type 63.
            if (origSlotId == 0) {
                origSlotId = 63;
            }
            // Content with any of the listed source types is skipped and gets no request.
            if (origSlotId == 11
                    || origSlotId == 12
                    || origSlotId == 13
                    || origSlotId == 14
                    || origSlotId == 16
                    || origSlotId == 69) {
                continue;
            }
            AdRequest requestSlot = buildAdSlot(adContentItem, slot, origSlotId);
            adSlots.add(requestSlot);
        }
        return adSlots;
    }

    /**
     * 构造单个广告请求
     */
    private AdRequest buildAdSlot(
            AdSourceConfig adContentItem, AdSlot slot, int adType) {
        String hbAuth = null;
        // A bid token is fetched only when the delegate can supply signals and the source platform
        // equals the literal checked here; every other request is built with a null token.
        if ((poolDelegate instanceof AdSignalProvider) &&
                "".equals(adContentItem.source.platform)) {
            hbAuth = ((AdSignalProvider) poolDelegate)
                    .getBidToken(adContentItem.source);
        }
        // Each request asks for a single ad at position 0, with the fixed numbers passed to the
        // builder.
        AdRequest requestSlot = newRequestBuilder(
                adContentItem, slot, adType, 690, 338, hbAuth).setPosition(0).setAdCount(1).build();
        // The request id is registered as soon as the request is built, before it is dispatched or
        // possibly cleared by prepareAdSlots.
        registerRequest(requestSlot.requestId);

        if (AdSdk.settings.debug) {
            AdSourceInfo adSourceInfo = requestSlot.content.source;
            String s = (requestSlot.content.isPreload() ? "" : "") + "" +
                    adSourceInfo.platform + "" +
                    adSourceInfo.placementId + "" + adSourceInfo.siteName + ""
                    + AdFormatUtils.formatAdType(adSourceInfo.adType) + "" +
                    AdFormatUtils.formatStyle(adSourceInfo.style, styleConfig) + "" +
                    adSourceInfo.appId + "" + adSourceInfo.priority + "" +
                    requestSlot.adType + "" + requestSlot.trace + "" +
                    getPoolInfo();
        }
        return requestSlot;
    }

    /**
     * 从广告池中移除广告
     * @param mad 广告内容
     */
    private void prepareNativeAd(AdViewPresenter mad) {
        // A null ad is ignored; otherwise the ad is removed from both lists, since the caller does
        // not need to know which list holds it.
        if (mad == null) {
            return;
        }
        removeBiddingAd(mad);
        removeNormalAd(mad);
    }

    /**
     * 按池中不高于本广告的价格更新竞价广告的出价
     * @param mad 要更新的广告
     * @param maxEcpm 最低出价
     */
    private void updateBidPrice(AdViewPresenter mad, int maxEcpm) {
        // The ad's price is raised to the first pooled real eCPM, in sortAds order, that is no
        // higher than its own and above maxEcpm. Example: own 120, maxEcpm 0, pool sorted as 150,
        // 110, 90: 150 is skipped and 110 is taken. With an empty pool the price stays at maxEcpm.
        int ecpm = mad.getAdInfo().getRealEcpm();
        logPoolState();
        List<AdViewPresenter> competingList = new ArrayList<>();
        competingList.addAll(biddingAds);
        competingList.addAll(normalAds);
        sortAds(competingList);

        for (AdViewPresenter pool : competingList) {
            int poolPrice = pool.getAdInfo().getRealEcpm();
            if (poolPrice <= ecpm && poolPrice > maxEcpm) {
                maxEcpm = poolPrice;
                break;
            }
        }
        // The chosen price becomes both the bid price and the win price, and the real eCPM is then
        // overwritten with the final eCPM the ad computes.
        mad.setBidPrice(maxEcpm);
        mad.getAdInfo().getExtra().winPrice = maxEcpm;
        int finalRealEcpm = mad.getAdInfo().getFinalEcpm();

        mad.getAdInfo().setRealEcpm(finalRealEcpm);
    }

    /**
     * 结算竞价广告出价并上报
     * @param mad 要结算的广告
     */
    private void settleBid(AdViewPresenter mad, int siteId, int maxEcpm) {
        // Bidding ads that allow a price raise are priced against the rest of the pool; the others
        // bid their own eCPM. Non-bidding ads skip pricing and are only reported, with pool action
        // 2 and the site id as the original site.
        if (mad.getAdInfo().isBidding()) {
            if (mad.canRaisePrice()) {
                updateBidPrice(mad, maxEcpm);
            } else {
                int ecpm = mad.getAdInfo().getEcpm();
                mad.setBidPrice(ecpm);
            }
        }
        reportAdEvent(mad, 2, "", getTotalAdCount(), siteId + "", null, 0);
    }

    /**
     * 取池中最优广告回调给监听器
     * @param listener 广告获取监听器
     * @param useSiteId 使用的广告位
     */
    private void deliverAd(AdLoadCallback<AdViewPresenter> listener, int useSiteId) {
        // An empty pool fails the listener with code 20005 and hands nothing over.
        if (getNormalAdCount() + getBiddingAdCount() <= 0) {
            listener.onFail(20005, AdErrorCodes.NO_CACHE_AD);
            return;
        }

        List<AdViewPresenter> mAdList = new ArrayList<>();
        mAdList.addAll(biddingAds);
        mAdList.addAll(normalAds);
        // Sorting is skipped for a single ad, and the first ad after sortAds is the one delivered.
        if (mAdList.size() > 1) {
            sortAds(mAdList);
        }
        if (AdSdk.settings.debug) {
            String s = "" + mAdList.size();
            for (AdViewPresenter mad : mAdList) {
                AdInfo adInfo = mad.getAdInfo();
                AdSourceInfo adSourceInfo = adInfo.getAdSlot().content.source;
                new StringBuilder().append("").append(adInfo.getNetwork())
                        .append("").append(adInfo.getAdStyle()).append("")
                        .append(adInfo.getAppId()).append("").append(adInfo.getCodeId()).append("")
                        .append(adSourceInfo.siteName).append("").append(adInfo.getEcpm()).append("")
                        .append(adInfo.getOriginalEcpm()).append("").append(adInfo.getSortedEcpm()).append("")
                        .append(adInfo.getBidFloor()).append("").append(adInfo.getMaterialType()).append("")
                        .append(mad.isShown() ? "" : "").append("")
                        .append(AdFormatUtils.formatAdType(adSourceInfo.adType)).append("")
                        .append(AdFormatUtils.formatStyle(adSourceInfo.style, styleConfig)).append("")
                        .append(new SimpleDateFormat("", Locale.CHINA).format(new Date(adInfo.getLoadTime())))
                        .toString();
            }
        }

        AdViewPresenter bestAd = mAdList.get(0);
        bestAd.setDeliverType(1000);

        // The ad leaves the pool before settleBid, so updateBidPrice never compares it against
        // itself, and the reported pool size already leaves it out.
        prepareNativeAd(bestAd);
        // The bid is settled with site id 71 and a starting floor of 0, whatever useSiteId is.
        settleBid(bestAd, 71, 0);
        if (AdSdk.settings.debug) {
            AdInfo adInfo = bestAd.getAdInfo();
            AdSourceInfo adSourceInfo = adInfo.getAdSlot().content.source;
            String s = "" + adInfo.getNetwork() + "" + adSourceInfo.name
                    + "" + adInfo.getAppId() + ""
                    + adInfo.getCodeId() + "" + adInfo.getEcpm()
                    + "" + adInfo.getOriginalEcpm() + ""
                    + adInfo.getSortedEcpm() + "" + adInfo.getBidFloor();
        }

        List<AdViewPresenter> loaded = new ArrayList<>();
        // The site that will use the ad is stored on its extra info before the listener gets a
        // one-element list.
        bestAd.getAdInfo().getExtra().useSiteId = useSiteId;
        loaded.add(bestAd);
        listener.onSuccess(loaded);
    }
}
