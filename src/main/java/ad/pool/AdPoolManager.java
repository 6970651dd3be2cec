/*
 * Keeps a pool of loaded ad presenters, filled one request layer at a time, and hands the top ad
 * to a waiting site under daily, interval and failure limits. loadAds takes the next batch of
 * source configs and turns them into load items, optionally dispatching them on a background
 * executor. Results come back through onAdsLoaded into processNewAds, which drops blocked and
 * below-floor ads and de-duplicates them; bidding ads go to the bidding pool and the rest to the
 * normal pool. onRequestFinished then picks a winner, serves a pending site through
 * requestFromPool and tryShowAd, and decides whether to load another layer, trim the pool or
 * request pending sites. shouldRequestAd and recordShow gate display using counters kept in fields
 * and persisted as HoverStats through AdKvStore; setHoverConfig must run first, since a null
 * config blocks every request.
 */
package ad.pool;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.executor.DefaultExecutorSupplier;
import com.evveza.common.executor.Priority;
import com.evveza.common.executor.PriorityRunnable;

import app.sdk.AdSdk;
import app.ad.sdk.core.config.AdSourceConfig;
import app.ad.sdk.core.config.AdSourceInfo;
import app.ad.sdk.core.error.AdErrorCodes;
import app.ad.core.base.loader.AdLoadListener;
import app.ad.core.base.loader.SiteRequest;
import app.ad.sdk.view.manager.strategy.AdRefillPolicy;
import app.ad.sdk.view.manager.strategy.AdSignalProvider;
import app.ad.core.base.loader.flag.AdRequestFlag;
import app.ad.sdk.core.loader.pool.AdPoolLoader;
import app.ad.core.base.loader.report.AdEventReporter;
import app.ad.core.base.loader.report.AdRequestReporter;
import ad.sdk.request.AdRequest;
import app.ad.core.base.request.AdLoadItem;
import ad.core2.AdInfo;
import ad.core2.AdPresenter;
import ad.core.base.NativeAdApi;
import ad.core.state.impl.AdViewPresenter;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.sdk.report.bidding.BiddingReportBean;
import app.ad.core.feature.config.AdConfigManager;
import app.reader.ad.reward.data.AdConfigResponse;
import app.ad.interval.bean.HoverStats;
import app.ad.core.feature.hover.rule.global.intercept.AdInterceptor;
import app.ad.sdk.policy.AdPolicyHandler;
import app.ad.store.AdKvStore;
import app.ad.sdk.util.AdCacheUtil;
import app.ad.sdk.util.AdFormatUtils;
import app.ad.sdk.util.AdLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Pools, limits, delegate, site config, current request and app context (primaryAds, secondaryAds,
 * minPoolSize, maxPoolSize, poolDelegate, siteConfig, currentRequest, appContext) are not declared
 * here and come from the AdPoolLoader base class.
 */
public class AdPoolManager extends AdPoolLoader<AdViewPresenter> {
    /**
     * Tag passed to logBiddingPool and logNormalPool by logPoolState.
     */
    public final String logTag = "YYCompelCeaseManager";
    public final String adapterTag = "OptimizeRequestAdapter";
    /**
     * Substituted for a null request id in shouldAddAd before its emptiness check.
     */
    public final String defaultValue = "";
    /**
     * Set through setInMain; while true, shouldRequestAd always returns false.
     */
    private boolean inMainPage;
    /**
     * When null, shouldRequestAd and canShowHover both refuse, and getHoverPriority falls back to
     * 0.
     */
    public AdConfigResponse.HoverConfig hoverConfig;
    /**
     * Incremented on each failed tryShowAd, zeroed on a successful one and on a date change;
     * shouldRequestAd compares it with hoverConfig.failLimit.
     */
    public int failCount = 0;
    /**
     * Date of the last daily reset, restored from the stored stats in setHoverConfig; a different
     * date from YYUtils.getSimpleDate triggers the reset in shouldRequestAd.
     */
    public String lastDate = "";
    /**
     * Page counter, advanced by recordShow(false) and persisted as stats.pageCount; interval
     * checks in shouldRequestAd measure from it.
     */
    public int showCountSinceCd = 0;
    /**
     * Normal-pool ads added during the current layer; loadAds zeroes it before dispatching, and
     * onRequestFinished skips straight to the next layer when it is still 0.
     */
    public int returnedAdCount = 0;
    /**
     * Value of showCountSinceCd when the last ad was shown, so the gap since then is
     * showCountSinceCd minus this field.
     */
    public int lastExposureCount = 0;
    /**
     * True while an extra layer is loading only to fill the pool; while set, onRequestFinished
     * does not serve a pending site.
     */
    public boolean nextLayerPending = false;
    /**
     * Cleared when tryShowAd hands out an ad and set again by resetRequestFlag, so at most one ad
     * is served between round starts or recorded shows.
     */
    public boolean canRequest = true;

    @Override
    public int getAdCount() {
        // Counts both pools together, the same sum as getTotalAdCount.
        return getTotalAdCount();
    }

    @Override
    public int getSiteLimit(int siteId) {
        // Reports 0 for every site id.
        return 0;
    }

    /**
     * 相同request_id和代码位的广点通广告只保留ecpm较高的一条
     */
    @Override
    public boolean shouldAddAd(AdViewPresenter ad) {
        boolean result = true;

        // The duplicate check applies only to ads from this one advertiser key; any other ad keeps
        // result true and is accepted.
        if ("guangdiantong".equals(ad.getAdInfo().getAdvertiser())) {
            if (AdSdk.config.debug) {
                logPoolAds("");
                String logInfo = "" + ad.getAdInfo().getAdvertiser()
                        + "" + ad.getAdInfo().getEcpm()
                        + "" + ad.getAdInfo().getRequestId();
            }

            int ecpm = ad.getAdInfo().getEcpm();
            String pid = ad.getAdInfo().getPlaceId();
            String reqId = ad.getAdInfo().getRequestId();
            // A missing request id becomes defaultValue; the isEmpty test below then decides
            // whether the duplicate scan runs at all.
            if (reqId == null) {
                reqId = defaultValue;
            }
            if (!TextUtils.isEmpty(reqId)) {
                // Both pools are scanned, because a duplicate may sit in either the normal or the
                // bidding list.
                List<AdViewPresenter> adList = new ArrayList<>();
                adList.addAll(primaryAds);
                adList.addAll(secondaryAds);
                AdViewPresenter remove = null;
                int listEcpm = 0;
                for (AdViewPresenter ad2 : adList) {
                    // Two ads count as duplicates only when both the request id and the place id
                    // match.
                    if (!reqId.equals(ad2.getAdInfo().getRequestId()) || !pid.equals(ad2.getAdInfo().getPlaceId())) {
                        continue;
                    }
                    listEcpm = ad2.getAdInfo().getEcpm();
                    if (AdSdk.config.debug) {
                        String logInfo = "发现相同request_id的代码位，新广告是否能替换旧广告: " + (ecpm >= listEcpm);
                    }
                    // An equal ecpm lets the new ad win. When the new ad is lower it is marked
                    // rejected, but the scan goes on to later matches. Example: pooled 50 and new
                    // 60 means the pooled ad loses at 60 and is removed; pooled 50 and new 40
                    // means the new ad is rejected.
                    if (ecpm < listEcpm) {
                        result = false;
                        continue;
                    }
                    if (ad2.getAdInfo().isBidding()) {
                        if (AdSdk.config.debug) {
                            String str = "已经在池子的广点通广告，上报竞价失败，相同request_id的广告价格是: " + ecpm;
                        }
                        // The displaced pooled ad reports a bid loss using the new ad's ecpm as
                        // the winning price.
                        reportBidLoss(ad2, ecpm, "guangdiantong");
                    }
                    remove = ad2;
                    break;
                }

                // Removes the displaced ad; remove stays null when no match had a lower-or-equal
                // ecpm, and cacheAd then does nothing.
                cacheAd(remove);

                if (result) {
                    if (AdSdk.config.debug) {
                        String str = "添加到广告池中"
                                + " adRequestId: " + ad.getAdInfo().getRequestId()
                                + " requestId: " + ad.getAdInfo().getLoadItem().requestId
                                + " category: " + ad.getAdInfo().getExtra().category;
                    }
                } else if (ad.getAdInfo().isBidding()) {
                    if (AdSdk.config.debug) {
                        String str = "新返回的广点通，上报竞价失败，相同request_id的广告价格是: " + listEcpm;
                    }
                    // A rejected new bidding ad reports its loss against listEcpm, the ecpm of the
                    // last matching pooled ad the scan read.
                    reportBidLoss(ad, listEcpm, "guangdiantong");
                }
            }

            logPoolAds("");
        }
        return result;
    }

    /**
     * Serving needs a config and a price at or above hoverConfig.minPrice. For example, price 80
     * with minPrice 100 refuses, and tryShowAd counts that as a failure; a pass tracks a show
     * event first.
     */
    private boolean canShowHover(AdViewPresenter adView) {
        if (hoverConfig == null) {
            return false;
        }
        if (adView.getAdInfo().getPrice() < hoverConfig.minPrice) {
            if (AdSdk.config.debug) {
                String logInfo = "" + adView.getAdInfo().getPrice() + "" + hoverConfig.minPrice;
            }
            return false;
        }
        AdSdk.trackEvent("12-74-3", "show", 0, "", new HashMap<>());
        return true;
    }

    private void logPoolAds(String prefix) {
        // Returns at once outside debug builds, so the pool copy below costs nothing in release.
        if (!AdSdk.config.debug) return;
        List<AdViewPresenter> adList = new ArrayList<>();
        adList.addAll(primaryAds);
        adList.addAll(secondaryAds);
        for (AdViewPresenter ad : adList) {
            if (!"guangdiantong".equals(ad.getAdInfo().getAdvertiser())) continue;
            String str = prefix + "池子中，检测广告商: " + ad.getAdInfo().getAdvertiser()
                    + "" + ad.getAdInfo().getEcpm()
                    + "" + ad.getAdInfo().getRequestId()
                    + " category: " + ad.getAdInfo().getExtra().category;
        }
    }

    private void logPoolState() {
        // Debug-only snapshot of both pool sizes, delegated to the base class loggers under
        // logTag.
        if (!AdSdk.config.debug) return;
        int totalCount = getTotalAdCount();
        String logInfo = "" + totalCount + " 竞价池子数量: "
                + getBiddingPoolCount() + "" + getNormalPoolCount();
        logBiddingPool(logTag);
        logNormalPool(logTag);
    }

    private void cacheAd(AdViewPresenter ad) {
        // Accepting null lets callers pass a search result that found nothing; otherwise the ad
        // goes through detachAd and then discardAd, which is how shouldAddAd, refillPool and
        // tryShowAd take an ad out of circulation.
        if (ad == null) return;
        detachAd(ad);
        discardAd(ad);
    }


    private void refillPool() {
        // Trimming happens only when the combined pools hold more than maxPoolSize ads.
        if (getTotalAdCount() <= maxPoolSize) return;

        int poolMin = minPoolSize;//最小广告数量
        // poolMin is minPoolSize capped by the shared ad count, and it shifts where eviction
        // starts in the second pass.
        if (getSharedAdCount() < minPoolSize) {
            poolMin = getSharedAdCount();
        }
        List<AdViewPresenter> zList = new ArrayList<>();
        zList.addAll(primaryAds);
        zList.addAll(secondaryAds);
        sortPoolAds(zList);

        List<AdViewPresenter> inPoolList = new ArrayList<>();
        // Everything past the first minPoolSize entries of the sorted list becomes an eviction
        // candidate. Example: 8 ads, min 2, max 5, shared count 3 gives poolMin 2, so candidates
        // are sorted positions 2 to 7.
        for (int i = minPoolSize; i < zList.size(); i++) {
            inPoolList.add(zList.get(i));
        }
        sortPoolAds(inPoolList);
        List<AdViewPresenter> notInPoolList = new ArrayList<>();
        // Candidates from index maxPoolSize minus poolMin onward are evicted. Continuing the
        // example, index 3 of the candidates is sorted position 5, so positions 5, 6 and 7 go and
        // 5 ads remain.
        for (int i = maxPoolSize - poolMin; i < inPoolList.size(); i++) {
            notInPoolList.add(inPoolList.get(i));
        }

        if (AdSdk.config.debug) {
            String str = "" + getTotalAdCount() + ""
                    + minPoolSize + "" + maxPoolSize
                    + "" + getNormalPoolCount()
                    + "" + getBiddingPoolCount();
        }

        // Reference winner for loss reports: the head of the full sorted list, replaced by the
        // head of the candidate list when that one's price is equal or higher.
        AdPresenter maxPoolAd = zList.size() > 0 ? zList.get(0) : null;
        AdPresenter maxUnPoolAd = inPoolList.size() > 0 ? inPoolList.get(0) : null;
        if (maxUnPoolAd != null && (maxPoolAd == null || maxPoolAd.getAdInfo().getPrice() <= maxUnPoolAd.getAdInfo().getPrice())) {
            maxPoolAd = maxUnPoolAd;
        }

        for (AdViewPresenter ad : notInPoolList) {
            // Evicted bidding ads report result code 4 against the reference winner's price and
            // advertiser; every evicted ad, bidding or not, is then removed through cacheAd.
            if (ad.getAdInfo().isBidding()) {
                int ecpm = 0;
                String ownerAdKey = "";
                if (maxPoolAd != null) {
                    ecpm = maxPoolAd.getAdInfo().getPrice();
                    ownerAdKey = maxPoolAd.getAdInfo().getAdvertiser();
                }
                BiddingReportBean bidData = AdPolicyHandler.buildReport(ad.getAdInfo().getBidEcpm(), ad.getAdInfo().getAdvertiser(), ecpm, ownerAdKey, ad.getAdInfo().isBidding());
                ad.reportBidResult(bidData.price, 4, bidData.winner, bidData);
            }
            cacheAd(ad);
        }
        logPoolState();
    }

    /**
     * Runs at the end of each layer: the combined pools are ordered by sortAds, and
     * selectOptimal's pick is both stored through setOptimalAd and announced through
     * notifyOptimalAd.
     */
    private void pickWinner() {
        List<AdViewPresenter> poolList = new ArrayList<>();
        poolList.addAll(secondaryAds);
        poolList.addAll(primaryAds);
        sortAds(poolList);
        AdViewPresenter unPoolList = selectOptimal(poolList);
        setOptimalAd(unPoolList);
        notifyOptimalAd(unPoolList);
    }

    private void reportBidLoss(AdViewPresenter ad, int ecpm, String ownerAdKey) {
        // The report combines the ad's own bid ecpm and advertiser with the winning price and
        // advertiser key, and it is sent with result code 0.
        BiddingReportBean reportBean = AdPolicyHandler.buildReport(ad.getAdInfo().getBidEcpm(), ad.getAdInfo().getAdvertiser(), ecpm, ownerAdKey, ad.getAdInfo().isBidding());
        ad.reportBidResult(reportBean.price
                , 0
                , reportBean.winner, reportBean);
    }

    private HoverStats getDayRecord() {
        // Never returns null: a fresh HoverStats stands in when nothing has been saved yet.
        HoverStats stats = AdKvStore.getHoverStats();
        if (stats == null) {
            stats = new HoverStats();
        }
        return stats;
    }

    private void writeRecord(String time) {
        // Overwrites the stored record with a new HoverStats whose only assigned field is the
        // date, so any previously stored counts are replaced.
        HoverStats stats = new HoverStats();
        stats.date = time;
        AdKvStore.saveHoverStats(stats);
    }

    private void updatePoolState() {
        // Without a delegate there is no flag to update; otherwise the delegate's request flag
        // follows whether the site config's rule is enabled.
        if (poolDelegate == null) return;
        AdRequestFlag flag = poolDelegate.requestFlag;
        flag.setEnabled(siteConfig != null && siteConfig.rule.enabled);
    }

    private void doReportNotEcpm(AdSourceConfig adContentItem, boolean fail) {
        // fail is true when called from onSlotFailed and false when called from onAdsLoaded.
        AdRequestReporter.report(adContentItem, fail);
    }

    private void addPoolAd(AdViewPresenter ad) {
        // Only non-bidding ads arrive here from processNewAds, and only these raise
        // returnedAdCount.
        addNormalAd(ad);

        returnedAdCount++;

        if (AdSdk.config.debug) {
            AdInfo adInfo = ad.getAdInfo();
            String logInfo = "" + adInfo.getAdvertiser()
                    + "" + adInfo.getSourceId()
                    + "" + adInfo.getPlaceId()
                    + "" + adInfo.getAdStyle()
                    + "" + adInfo.getEcpm()
                    + "" + adInfo.getRealEcpm()
                    + "" + adInfo.getPrice()
                    + "" + adInfo.getFloorPrice();
        }
    }

    private void addFillAd(AdViewPresenter ad) {
        if (AdSdk.config.debug) {
            AdInfo adInfo = ad.getAdInfo();
            String logInfo = "" + adInfo.getAdvertiser()
                    + "" + adInfo.getSourceId()
                    + "" + adInfo.getPlaceId()
                    + "" + adInfo.getAdStyle()
                    + "" + getBiddingPoolCount()
                    + "" + adInfo.getEcpm()
                    + "" + adInfo.getRealEcpm()
                    + "" + adInfo.getPrice()
                    + "" + adInfo.getFloorPrice();
        }
        // Bidding ads go to the bidding pool without touching returnedAdCount, so a layer that
        // returns only bidding ads still counts as empty in onRequestFinished.
        addBiddingAd(ad);
    }

    private void dispatchAdSlots(List<AdLoadItem> adItemList) {
        // Request type 10 uses loadVideoAd, 15 uses loadFeedAd, and every other type uses loadAd;
        // this loop may run on a background thread when loadAds goes asynchronous.
        for (AdLoadItem adItem : adItemList) {
            int requestType = adItem.requestType;
            if (requestType == 10) {
                loadVideoAd(adItem);
                continue;
            }
            if (requestType == 15) {
                loadFeedAd(adItem);
                continue;
            }
            loadAd(adItem);
        }
    }

    private void requestFromPool() {
        // Looks for a site still waiting for an ad; a missing entry or a finished request leaves
        // the pools untouched.
        Map.Entry<Integer, SiteRequest<AdViewPresenter>> entry = findPendingSite(true);
        if (entry != null && !entry.getValue().finished) {
            int siteId = entry.getKey().intValue();
            if (AdSdk.config.debug) {
                AdLogger.log(new String[]{"YYCompelCeaseManager", "OptimizeRequestAdapter"},
                        "需要使用广告的广告位: " + siteId);
            }
            // The dispatching flag is set only for the duration of tryShowAd; exceptions are
            // caught so the flag is always cleared afterwards.
            setDispatching(true);
            try {
                tryShowAd(entry.getValue().listener, entry.getKey().intValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
            setDispatching(false);
            logPoolState();
        }
    }

    public int getTotalAdCount() {
        return primaryAds.size() + secondaryAds.size();
    }

    @Override
    public void onLoadFailed(int code, String msg) {
        super.onLoadFailed(code, msg);
        if (AdSdk.config.debug) {
            String str = "" + code + "" + msg;
        }
    }

    @Override
    public void onSlotFailed(int code, String msg, AdLoadItem failedItem) {
        if (AdSdk.config.debug) {
            AdSourceInfo contentInfo = failedItem.content.info;
            String logInfo = "" + contentInfo.advertiser + "" + code
                    + "" + msg
                    + " placeId: " + contentInfo.placeId
                    + "" + contentInfo.placeType
                    + "" + failedItem.content.isBidding();
        }
        doReportNotEcpm(failedItem.content, true);
        AdEventReporter.reportFail(failedItem.content, code, msg, failedItem.siteId);
    }

    @Override
    public void onInit(Context context, boolean isInitSuccess) {
        super.onInit(context, isInitSuccess);
    }

    @Override
    public void onAdsLoaded(List<AdViewPresenter> data) {
        // Filtering and pooling run first; the loop below then reports every received ad as
        // loaded, including ones processNewAds dropped.
        processNewAds(data);
        for (AdViewPresenter ad : data) {
            AdSourceConfig adContentItem = ad.getAdInfo().getLoadItem().content;
            doReportNotEcpm(adContentItem, false);
            AdEventReporter.reportLoaded(adContentItem, ad.getAdInfo().getLoadItem().siteId);
        }
    }

    @Override
    public void loadAds(Context context, AdSlot adSlot) {
        // A null slot is treated as type 0 for choosing the next batch, and the method then
        // returns early.
        int requestAdType = adSlot == null ? 0 : adSlot.type;
        // Each call consumes the next batch of source configs, so repeated calls walk through the
        // layers.
        List<AdSourceConfig> requestContentList = nextRequestContents(requestAdType);
        if (requestContentList.size() <= 0 || adSlot == null) {
            if (AdSdk.config.debug) {
                AdLogger.log(new String[]{"YYCompelCeaseManager", "OptimizeRequestAdapter"},
                        "一轮请求结束 adapter: " + poolDelegate);
            }
            // An empty batch or a missing slot ends the round. finishRequest runs only for a
            // refill-policy delegate with no layers left, and the pool is trimmed in every such
            // case.
            if (requestContentList.size() <= 0 && poolDelegate instanceof AdRefillPolicy && !hasMoreLayers()) {
                finishRequest();
            }
            nextLayerPending = false;
            refillPool();
            return;
        }
        List<AdLoadItem> adItemList;
        // Refill-policy delegates build items directly, without interception or merging of later
        // batches; other delegates go through buildAdItemsWithRetry.
        if (poolDelegate instanceof AdRefillPolicy) {
            adItemList = buildAdItemsDirect(requestContentList, adSlot);
        } else {
            adItemList = buildAdItemsWithRetry(requestContentList, adSlot);
        }
        if (AdSdk.config.debug) {
            String logInfo = "请求一层广告，使用广告配置: " + siteConfig.rule.configName
                    + "" + getPriorityState();
            AdLogger.log(new String[]{"YYCompelCeaseManager", "OptimizeRequestAdapter"}, logInfo);
        }

        // When every config was filtered out, the request finishes here instead of waiting for
        // loads that would never start.
        if (adItemList.size() <= 0) {
            finishRequest();
            return;
        }

        super.loadAds(context, adSlot);
        if (AdSdk.config.debug) {
            String logInfo = "loadAd 并发请求广告数量: " + adItemList.size();
            AdLogger.log(new String[]{"YYCompelCeaseManager", "OptimizeRequestAdapter"}, logInfo);
        }
        // Zeroed before dispatch so that onRequestFinished sees only ads returned by this layer.
        returnedAdCount = 0;
        if (adSlot.type == 665) {
            AdLogger.log(new String[]{"YYCompelCeaseManager", "OptimizeRequestAdapter"}, "翻页加速请求发起的666加载一层广告: ");
        }

        if (AdCacheUtil.isAsyncRequest()) {
            // The effectively final copy is what the anonymous runnable captures; the work runs at
            // high priority on the shared background executor.
            List<AdLoadItem> finalAdItemList = adItemList;
            DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                    .submit(new PriorityRunnable(Priority.HIGH) {
                        @Override
                        public void run() {
                            dispatchAdSlots(finalAdItemList);
                        }
                    });
        } else {
            dispatchAdSlots(adItemList);
        }


    }

    private List<AdLoadItem> buildAdItemsWithRetry
            (List<AdSourceConfig> requestContentList, AdSlot adSlot) {
        // The delegate's request flag is refreshed from the site config before items are built.
        updatePoolState();

        int requestAdType = adSlot.type;

        List<AdLoadItem> adItemList = buildAdItems(requestContentList, adSlot);
        // The caller's size check guarantees the list is not empty here.
        AdSourceConfig first = requestContentList.get(0);
        // A bidding first batch on a slot that is not bidding-only pulls in later batches until
        // one yields at least one item or none are left, so bidding and normal sources load in the
        // same layer.
        if (first.isBidding() && !adSlot.isBiddingOnly()) {
            boolean done = false;

            // 取下一批配置，直到构建出请求或没有更多配置
            while (!done) {
                List<AdSourceConfig> otherList = nextRequestContents(requestAdType);
                if (otherList.size() > 0) {
                    List<AdLoadItem> moreList = buildAdItems(otherList, adSlot);
                    if (moreList.size() <= 0) {
                        continue;
                    }
                    adItemList.addAll(moreList);
                }
                done = true;
            }
        }

        // A bidding-only slot whose first batch is not bidding gets no items, which makes loadAds
        // call finishRequest.
        if (adSlot.isBiddingOnly() && !requestContentList.get(0).isBidding()) {
            adItemList.clear();
        }
        return adItemList;
    }

    private List<AdLoadItem> buildAdItems
            (List<AdSourceConfig> requestContentList, AdSlot adSlot) {
        List<AdLoadItem> adItemList = new ArrayList<>();


        for (AdSourceConfig adContentItem : requestContentList) {
            // Configs rejected by the interceptor for this slot type are skipped before any item
            // is built.
            if (AdInterceptor.getInstance().isIntercepted(adContentItem, adSlot.type)) {
                String msg = "" + adContentItem.info.advertiser
                        + "" + adContentItem.info.placeId;
                continue;
            }
            int adStyle = adContentItem.info.style;
            // Style 0 is treated as 63, so a config with no style still gets built. Configs whose
            // style is 11, 12, 13, 14, 16 or 69 are never requested.
            if (adStyle == 0) {
                adStyle = 63;
            }
            if (adStyle == 11
                    || adStyle == 12
                    || adStyle == 13
                    || adStyle == 14
                    || adStyle == 16
                    || adStyle == 69) {
                continue;
            }

            AdLoadItem adItem = buildAdItem(adContentItem, adSlot, adStyle);
            adItemList.add(adItem);
        }

        return adItemList;
    }

    private List<AdLoadItem> buildAdItemsDirect
            (List<AdSourceConfig> requestContentList, AdSlot adSlot) {
        List<AdLoadItem> adItemList = new ArrayList<>();

        for (AdSourceConfig adContentItem : requestContentList) {
            // Same style defaulting and skip set as buildAdItems, but the interceptor is not
            // consulted.
            int adStyle = adContentItem.info.style;
            if (adStyle == 0) {
                adStyle = 63;
            }
            if (adStyle == 11
                    || adStyle == 12
                    || adStyle == 13
                    || adStyle == 14
                    || adStyle == 16
                    || adStyle == 69) {
                continue;
            }
            AdLoadItem adItem = buildAdItem(adContentItem, adSlot, adStyle);
            adItemList.add(adItem);
        }

        return adItemList;
    }


    private AdLoadItem buildAdItem(AdSourceConfig adContentItem, AdSlot adSlot, int adStyle) {
        AdRequest requestParams = null;
        // Extra request parameters come from the delegate only when it is an AdSignalProvider and
        // the config's advertiser matches the one key checked here; otherwise the builder receives
        // null.
        if (poolDelegate instanceof AdSignalProvider
                && "toutiao".equals(adContentItem.info.advertiser)) {
            requestParams = ((AdSignalProvider) poolDelegate).getRequestParams(adContentItem.info);
        }
        int expressWidth;
        int expressHeight;
        AdLoadItem.Builder adSlotBuilder;

        // Slot type 5 uses the screen width converted to dp and a height of 60; every other slot
        // type uses 690 by 338.
        if (adSlot.type == 5) {
            expressWidth = YYUtils.px2dp(YYScreenUtil.getWidth(appContext));


            expressHeight = 60;

        } else {
            expressWidth = 690;
            expressHeight = 338;
        }

        adSlotBuilder = createItemBuilder(adContentItem, adSlot, adStyle, expressWidth, expressHeight, requestParams);

        // Each item asks for a single ad with no retries, and its request id is registered before
        // dispatch.
        AdLoadItem adItem = adSlotBuilder.setRetryCount(0)
                .setAdCount(1)
                .build();
        registerRequest(adItem.requestId);

        if (AdSdk.config.debug) {
            String logInfo = (adItem.content.isBidding() ? "" : "")
                    + "" + adItem.content.info.advertiser
                    + " placeId: " + adItem.content.info.placeId
                    + "" + adItem.content.info.placeType
                    + "" + AdFormatUtils.styleName(adItem.content.info.style)
                    + "" + AdFormatUtils.displayName(adItem.content.info.displayMode, screenMode)
                    + "" + adItem.content.info.priority
                    + "" + adItem.content.info.alias
                    + " slot.requestAdType：" + adItem.requestType
                    + " 需要广告的广告位：" + adItem.siteId
                    + " 是否是翻页加速请求广告：" + (adItem.siteId == 665)
                    + "" + getPriorityState();
        }
        return adItem;
    }

    @Override
    public void onRequestFinished() {
        super.onRequestFinished();
        if (AdSdk.config.debug) {
            String logInfo = "当前层请求结束 保价广告返回数量: " + returnedAdCount
                    + " adapter: " + poolDelegate
                    + " 共用广告数量: " + getSharedAdCount();
            AdLogger.log(new String[]{"YYCompelCeaseManager", "OptimizeRequestAdapter"}, logInfo);
        }
        if (poolDelegate != null) {
            poolDelegate.onLayerFinished();
            // The delegate is told the pool is full once the shared ad count reaches minPoolSize.
            poolDelegate.setPoolFull(getSharedAdCount() >= minPoolSize);
        }
        // The winner is chosen before deciding whether to serve a site or load another layer.
        pickWinner();

        // With no normal ads returned and the request still active, the next layer loads
        // immediately and no site is served from this layer.
        if (returnedAdCount <= 0 && !isCancelled()) {
            if (AdSdk.config.debug) {
                String logInfo = "当前请求阶中没有保价返回广告，直接请求下一阶: "
                        + " 共用广告数量: " + getSharedAdCount()
                        + " 是否达到广告池下限: " + (getSharedAdCount() >= minPoolSize)
                        + "" + minPoolSize;
                AdLogger.log(new String[]{"YYCompelCeaseManager", "OptimizeRequestAdapter"}, logInfo);
            }
            advanceLayer();
            loadAds(appContext, currentRequest.slot);
        } else {
            // Serving is skipped while a fill layer is pending, so a site is served at most once
            // per completed non-fill layer.
            if (!nextLayerPending) {
                requestFromPool();
            }

            if (poolDelegate != null) {
                // Recomputed because serving an ad may have taken one out of the pool.
                poolDelegate.setPoolFull(getSharedAdCount() >= minPoolSize);
            }

            if (hasMoreLayers()) {
                // Loading continues while the shared count is below minPoolSize, or always for a
                // refill-policy delegate. Example: min 3 with shared 2 loads another layer; shared
                // 3 instead ends the round and trims.
                if (!isCancelled() && (getSharedAdCount() < minPoolSize || poolDelegate instanceof AdRefillPolicy)) {
                    if (AdSdk.config.debug) {
                        String logInfo = "本轮请求未结束，继续填广告池，是否达到广告池下限: "
                                + (getSharedAdCount() >= minPoolSize)
                                + " 共用广告数量: " + getSharedAdCount()
                                + "" + minPoolSize;
                        AdLogger.log(new String[]{"YYCompelCeaseManager", "OptimizeRequestAdapter"}, logInfo);
                    }
                    nextLayerPending = true;
                    loadAds(appContext, currentRequest.slot);
                } else {

                    nextLayerPending = false;
                    if (AdSdk.config.debug) {
                        String logInfo = "本轮请求结束: "
                                + " 共用广告数量: " + getSharedAdCount();
                        AdLogger.log(new String[]{"YYCompelCeaseManager", "OptimizeRequestAdapter"}, logInfo);
                    }
                    refillPool();
                }
                advanceLayer();
            } else {
                if (AdSdk.config.debug) {
                    String logInfo = "还有需要获取广告的代码位: "
                            + findPendingSite(false).getKey()
                            + " 共用广告数量: " + getSharedAdCount()
                            + " 是否达到下限: " + (getSharedAdCount() >= minPoolSize);
                    AdLogger.log(new String[]{"YYCompelCeaseManager", "OptimizeRequestAdapter"}, logInfo);
                }
                // With no layers left, pending state is cleared and any sites still waiting are
                // requested again from the start.
                advanceLayer();
                nextLayerPending = false;
                requestPendingSites(appContext);
            }
        }
    }

    @Override
    public void onRoundStart() {
        super.onRoundStart();
        // Each new round allows one more served ad.
        resetRequestFlag();
    }

    @Override
    public void onOptimalSelected(AdViewPresenter unOptimal, AdViewPresenter optimal) {
        super.onOptimalSelected(unOptimal, optimal);
        // Only a bidding ad reports its loss, with result code 2. With no optimal ad the winning
        // price is 0 and the winner key is empty.
        if (unOptimal.getAdInfo().isBidding()) {
            int optimalEcpm = 0;
            String ownerName = "";
            if (optimal != null) {
                optimalEcpm = optimal.getAdInfo().getPrice();
                ownerName = optimal.getAdInfo().getAdvertiser();
            }
            BiddingReportBean bidData = AdPolicyHandler.buildReport(unOptimal.getAdInfo().getBidEcpm(), unOptimal.getAdInfo().getAdvertiser(), optimalEcpm, ownerName, unOptimal.getAdInfo().isBidding());
            unOptimal.reportBidResult(bidData.price, 2, bidData.winner, bidData);
        }

        if (AdSdk.config.debug) {
            String logInfo = "" + unOptimal.getAdInfo().getSourceId() + ""
                    + unOptimal.getAdInfo().getPlaceId();
        }
    }

    public void processNewAds(List<AdViewPresenter> newAds) {
        for (AdViewPresenter item : newAds) {
            // Native ads that AdCacheUtil.isBlocked rejects are dropped without any bid report.
            if (item instanceof NativeAdApi) {
                AdConfigManager config = AdConfigManager.getInstance();
                if (AdCacheUtil.isBlocked(config, ((NativeAdApi) item))) {
                    if (AdSdk.config.debug) {
                        AdInfo adInfo = item.getAdInfo();
                        String desc = "";
                        if (((NativeAdApi) item).getAppInfo() != null
                        ) {
                            desc = ((NativeAdApi) item).getAppInfo().appName;
                        }
                        String str = "" + item.getAdInfo().getAdvertiser() + ""
                                + adInfo.getSourceId() + "" + adInfo.getPlaceId()
                                + "" + adInfo.getAdStyle() + ""
                                + adInfo.getEcpm() + "" + adInfo.getRealEcpm()
                                + "" + adInfo.getPrice() + "" + adInfo.getFloorPrice()
                                + "" + ((NativeAdApi) item).getTitle()
                                + "" + ((NativeAdApi) item).getDesc() + "" + desc;
                    }

                    continue;
                }
            }

            AdInfo adInfo = item.getAdInfo();

            if (adInfo.isBidding()) {
                // A bidding ad below its floor is dropped after reporting a loss with code 0,
                // naming itself as winner at the floor price. Example: ecpm 30 against floor 50 is
                // dropped; ecpm 50 against floor 50 is kept.
                if (adInfo.getEcpm() < adInfo.getFloorPrice()) {
                    if (AdSdk.config.debug) {
                        String logInfo = "" +
                                adInfo.getAdvertiser()
                                + "" + adInfo.getSourceId()
                                + "" + adInfo.getPlaceId()
                                + "" + adInfo.getAdStyle()
                                + "" + adInfo.getEcpm()
                                + "" + adInfo.getRealEcpm()
                                + "" + adInfo.getPrice()
                                + "" + adInfo.getFloorPrice();
                    }
                    AdEventReporter.reportBelowFloor(item, adInfo.getLoadItem().siteId);

                    String ownDsp = item.getAdInfo().getAdvertiser();
                    BiddingReportBean reportBean = AdPolicyHandler.buildReport(item.getAdInfo().getEcpm(),
                            ownDsp,
                            item.getAdInfo().getFloorPrice(),
                            ownDsp,
                            item.getAdInfo().isBidding());
                    item.reportBidResult(reportBean.price
                            , 0
                            , reportBean.winner, reportBean);
                    continue;
                } else {
                    AdEventReporter.reportAboveFloor(item, adInfo.getLoadItem().siteId);
                }
            }
            // The delegate sees every ad that passed the filters, including ones that shouldAddAd
            // is about to reject.
            if (poolDelegate != null) {
                poolDelegate.onAdReceived(item);
            }
            if (shouldAddAd(item)) {
                if (item.getAdInfo().isBidding()) {
                    addFillAd(item);
                } else {
                    addPoolAd(item);
                }
            }
        }
    }

    /**
     * 获取广告播放优先级，未配置时为0
     */
    private int getHoverPriority() {
        int priority = 0;
        if (hoverConfig == null) return priority;
        priority = hoverConfig.priority;
        return priority;
    }

    private void tryShowAd(AdLoadListener<AdViewPresenter> listener, int siteId) {
        int size = getTotalAdCount();
        AdViewPresenter newAd = null;
        // An empty pool fails with 20005 and counts toward failCount, which can later block
        // shouldRequestAd.
        if (size <= 0) {
            listener.onFail(20005, AdErrorCodes.NO_AD);
            failCount++;
            return;
        }

        List<AdViewPresenter> list = new ArrayList<>();
        list.addAll(primaryAds);
        list.addAll(secondaryAds);
        // Only the head of the sorted list is considered; if it is below minPrice the request
        // fails without trying the next ad.
        if (list.size() > 1) {
            sortAds(list);
        }

        if (AdSdk.config.debug) {
            String logInfo = "" + list.size();

            for (AdViewPresenter ad1 : list) {
                AdInfo adInfo = ad1.getAdInfo();
                AdSourceInfo contentInfo = adInfo.getLoadItem().content.info;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                String time = format.format(new Date(adInfo.getLoadTime()));
                logInfo = "插屏可以使用的广告: " + adInfo.getAdvertiser()
                        + "" + adInfo.getAdStyle()
                        + "" + adInfo.getSourceId()
                        + "" + adInfo.getPlaceId()
                        + "" + contentInfo.placeType
                        + "" + adInfo.getEcpm()
                        + "" + adInfo.getRealEcpm()
                        + "" + adInfo.getPrice()
                        + "" + adInfo.getFloorPrice()
                        + "" + adInfo.getMaterialType()
                        + "" + (ad1.isInterstitial() ? "" : "")
                        + "" + AdFormatUtils.styleName(contentInfo.style)
                        + "" + AdFormatUtils.displayName(contentInfo.displayMode, screenMode)
                        + "" + time;
            }
        }


        if (list.size() > 0) {
            newAd = list.get(0);
        } else {
            listener.onFail(20005, AdErrorCodes.NO_AD);
            failCount++;
            return;
        }

        if (newAd == null) {
            listener.onFail(20005, AdErrorCodes.NO_AD);
            failCount++;
            return;
        }

        boolean canShow = canShowHover(newAd);
        if (!canShow) {
            listener.onFail(20005, AdErrorCodes.NO_AD);
            failCount++;
            return;
        }

        // In this order the ad is weighted and then taken out of the pool before pricing, so
        // assignNextPrice scans the pool after this ad's detach and discard.
        newAd.setShowWeight(1000);

        cacheAd(newAd);

        applyEcpm(newAd);

        if (AdSdk.config.debug) {
            AdInfo adInfo = newAd.getAdInfo();
            AdSourceInfo contentInfo = adInfo.getLoadItem().content.info;
            String logInfo = "" + adInfo.getAdvertiser()
                    + " appKey: " + contentInfo.appKey
                    + "" + adInfo.getSourceId()
                    + "" + adInfo.getPlaceId()
                    + "" + adInfo.getEcpm()
                    + "" + adInfo.getRealEcpm()
                    + "" + adInfo.getPrice()
                    + "" + adInfo.getFloorPrice();
            AdLogger.log(new String[]{"YYCompelCeaseManager", "OptimizeRequestAdapter"}, logInfo);
        }
        // No further ad is served until resetRequestFlag runs, and the failure streak starts over.
        canRequest = false;
        failCount = 0;

        List<AdViewPresenter> showList = new ArrayList<>();
        // The extras carry the requesting site id, the countdown flag, a used mark and the
        // configured play priority before the ad is delivered as a one-item list.
        newAd.getAdInfo().getExtra().siteId = siteId;
        newAd.getAdInfo().getExtra().setShouldShowCountDown(true);
        newAd.getAdInfo().getExtra().markUsed();
        newAd.getAdInfo().getExtra().setPlayPriority(getHoverPriority());

        showList.add(newAd);
        listener.onSuccess(showList);

    }

    /**
     * 为竞价广告设置出价
     */
    private void applyEcpm(AdViewPresenter ad) {
        // Non-bidding ads keep their price. Bidding ads either take a next price from the pool or
        // bid their own ecpm.
        if (ad.getAdInfo().isBidding()) {
            if (ad.useNextPrice()) {
                assignNextPrice(ad);
            } else {
                ad.setBidPrice(ad.getAdInfo().getEcpm());
            }
        }
    }

    /**
     * 以池中不高于自身的最高正出价作为next price
     */
    private void assignNextPrice(AdViewPresenter adWrap) {
        // Stays 0 when no pooled ad has a positive bid at or below this ad's own.
        int nextPrice = 0;

        int selfEcpm = adWrap.getAdInfo().getBidEcpm();

        logPoolState();

        List<AdViewPresenter> adList = new ArrayList<>();
        adList.addAll(primaryAds);
        adList.addAll(secondaryAds);
        sortAds(adList);

        // Takes the first ad in sortAds order whose bid ecpm is positive and no higher than this
        // ad's. Example: own bid 100 with order 120, 0, 90, 80 skips 120 and 0 and picks 90; an
        // equal bid also qualifies.
        for (AdViewPresenter ad : adList) {
            int nextEcpm = ad.getAdInfo().getBidEcpm();
            if (nextEcpm > selfEcpm) continue;
            if (nextEcpm > 0) {
                nextPrice = nextEcpm;
                break;
            }
        }

        adWrap.setBidPrice(nextPrice);
        // The chosen price is both set as the bid and kept in the extras as nextPrice.
        adWrap.getAdInfo().getExtra().nextPrice = nextPrice;
        int previousEcpm = adWrap.getAdInfo().getOriginPrice();
        adWrap.getAdInfo().setOriginPrice(previousEcpm);
    }

    /**
     * 重置请求标记位
     */
    public void resetRequestFlag() {
        this.canRequest = true;
    }


    /**
     * 检测是否能触发广告请求
     */
    public boolean shouldRequestAd(boolean pageIsAd) {
        // A dailyLimit of 0 turns requests off entirely, just like a missing config.
        if (hoverConfig == null
                || hoverConfig.dailyLimit == 0
        ) {
            return false;
        }
        if (AdSdk.config.debug) {
            String str = "" + inMainPage;
        }
        if (inMainPage) {
            return false;
        }

        //重置日期，重置记录
        String today = YYUtils.getSimpleDate();
        // On the first call of a new day, the in-memory counters and the stored record are reset
        // before any limit is checked.
        if (!today.equals(lastDate)) {
            lastDate = today;
            lastExposureCount = 0;
            failCount = 0;
            showCountSinceCd = 0;
            writeRecord(today);
        }

        if (AdSdk.config.debug) {
            String logInfo = "" + failCount + "" + hoverConfig.failLimit;
        }
        // A failLimit of 0 means failures are never capped; otherwise reaching the limit stops
        // requests for the rest of the day.
        if (failCount >= hoverConfig.failLimit && hoverConfig.failLimit != 0) { //请求不到广告超上限
            return false;
        }

        // After any failure, only a call with pageIsAd true may try again.
        if (failCount > 0 && !pageIsAd) {
            return false;
        }

        if (!canRequest) {
            return false;
        }

        HoverStats stats = getDayRecord();
        if (AdSdk.config.debug) {
            String logInfo = "" + stats.showCount + "" + hoverConfig.dailyLimit
                    + " 当前插页间隔数: " + showCountSinceCd
                    + " 前一次曝光数量: " + lastExposureCount;
        }


        // A dailyLimit of -1 disables the daily cap; any other value stops requests once the
        // stored show count reaches it.
        if (stats.showCount >= hoverConfig.dailyLimit
                && hoverConfig.dailyLimit != -1) { //已达到当日弹出上限
            if (AdSdk.config.debug) {
                String logInfo = "" + stats.showCount + "" + hoverConfig.dailyLimit;
            }
            return false;
        }
        // Before the first show of the day, at least firstInterval pages must pass. After that,
        // showInterval pages must pass since the last exposure. Example: interval 5 with the last
        // exposure at page 12 refuses at page 16 and allows at page 17.
        if (!stats.shown) {
            if (showCountSinceCd < hoverConfig.firstInterval) {
                if (AdSdk.config.debug) {
                    String logInfo = "" + showCountSinceCd + "" + hoverConfig.firstInterval;
                }
                return false;
            }
        } else {
            int diff = showCountSinceCd - lastExposureCount;
            if (diff < hoverConfig.showInterval) {
                if (AdSdk.config.debug) {
                    String logInfo = "" + diff + "" + hoverConfig.showInterval;
                }
                return false;
            }
        }

        return true;
    }

    /**
     * 记录弹页统计数据
     */
    public void recordShow(boolean isCDAd) {
        // Without a stored record, a fresh one dated today is used.
        HoverStats stats = AdKvStore.getHoverStats();
        if (stats == null) {
            stats = new HoverStats();
            stats.date = YYUtils.getSimpleDate();
        }

        // A shown ad raises the daily count, marks the day as shown, records the current page as
        // the exposure point and re-enables requests; any other call only advances the page
        // counter.
        if (isCDAd) {
            stats.showCount++;
            stats.lastShowPage = showCountSinceCd;
            stats.shown = true;

            resetRequestFlag();
            lastExposureCount = showCountSinceCd;
        } else {
            showCountSinceCd++;
            stats.pageCount = showCountSinceCd;
        }


        String str = "" + showCountSinceCd;
        // Saved after every call, so the counters survive until the next setHoverConfig restores
        // them.
        AdKvStore.saveHoverStats(stats);
    }

    public void setHoverConfig(AdConfigResponse.HoverConfig hoverConfig) {
        if (AdSdk.config.debug && hoverConfig != null) {
            String logInfo = new Gson().toJson(hoverConfig) + "";
        }
        // Setting the config also restores lastDate, lastExposureCount and showCountSinceCd from
        // the stored record, so counting continues where it left off.
        this.hoverConfig = hoverConfig;

        //读取已保存的统计记录
        HoverStats stats = getDayRecord();
        lastDate = stats.date;
        lastExposureCount = stats.lastShowPage;
        showCountSinceCd = stats.pageCount;
    }

    public void setInMain(boolean inMainPage) {
        this.inMainPage = inMainPage;
    }
}
