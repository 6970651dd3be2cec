/*
 * Runs a feed-ad pool on top of AdPoolLoader: it requests ad sources for a slot, admits the loaded
 * ads into the pool, and hands the top-ranked ad to a waiting callback. requestAds turns the
 * slot's source configs into AdRequest items and dispatches them by type, on a background executor
 * when async loading is on. Results come back through onAdLoaded into processAdResponses, which
 * reports and drops blocked or below-floor ads and stores the rest through addAd or addBiddingAd.
 * refreshAds, via loadFromCache, takes the first ad after sortAds out of the pool for the
 * listener, then either requests more ads or trims the pool to poolCapacity in refillPool.
 * loadedCount is shared by request and refresh and decides whether a refresh serves from the pool
 * or requests again.
 */
package app.ad.pool.feed;

import android.content.Context;

import com.evveza.common.executor.DefaultExecutorSupplier;
import com.evveza.common.executor.Priority;
import com.evveza.common.executor.PriorityRunnable;

import app.sdk.AdSdk;
import app.ads.sdk.report.bidding.BiddingReportBean;
import app.ad.core.feature.config.AdConfigManager;
import app.ad.sdk.biz.loader.data.content.filter.AdContentFilter;
import ad.core2.AdInfo;
import ad.core2.AdPresenter;
import ad.core.base.NativeAdApi;
import ad.core.state.impl.AdViewPresenter;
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
import app.ad.sdk.base.slot.AdSlot;
import app.ad.sdk.policy.AdPolicyHandler;
import app.ad.sdk.report.AdReporter;
import app.ad.sdk.util.AdCacheUtil;
import app.ad.sdk.util.AdFormatUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FeedAdPool extends AdPoolLoader<AdViewPresenter> {

    public final String requestId = "";

    /**
     * Calls super first, then publishes the best remaining ad through selectBestAd before
     * releaseAds runs, so the choice is made from the pool contents before they are released.
     */
    @Override
    public void onPoolRelease() {
        super.onPoolRelease();
        selectBestAd();
        releaseAds();
    }

    /**
     * Counts non-bidding ads admitted by handleLoadedAd since requestAds last reset it to zero;
     * bidding ads never raise it. onStageExhausted and refreshAds request again when it is zero.
     */
    public int loadedCount;

    @Override
    public void onSlotUpdate(AdSlot slot) {
        super.onSlotUpdate(slot);
    }

    /**
     * siteId is not used, so every site gets the same sum of both pools as getTotalAdCount.
     */
    @Override
    public int getAdCountForSite(int siteId) {
        return mainPool.size() + extraPool.size();
    }

    /**
     * Get total count of ads in pool
     *
     * @return Total count
     */
    @Override
    public int getTotalAdCount() {
        return mainPool.size() + extraPool.size();
    }

    /**
     * Goes through getMainCount and getExtraCount instead of the lists; this is the size sent with
     * every pool report in this class.
     */
    public int getPoolSize() {
        return getMainCount() + getExtraCount();
    }

    private void reportFail(AdSourceConfig adContentItem, boolean fail) {
        AdFailReporter.report(adContentItem, fail);
    }

    /**
     * Called only from deliverToListener, after the ad has left the pool, so the repricing
     * compares it against the other ads only and the reported size excludes it. Non-bidding ads
     * keep their price and are only reported with action 2.
     */
    private void handleAdResult(AdViewPresenter nativeAd, int siteId, int maxEcpm) {
        if (nativeAd.getAdInfo().isCountdownStarted()) {
            if (nativeAd.isAdShowing()) {
                // 已显示的广告的ecpm重置到其他广告的有效竞价最大ecpm去
                adjustEcpmToPool(nativeAd, maxEcpm);
            } else {
                // 未显示的广告的ecpm重置到本身实际的ecpm
                nativeAd.setAdStatus(nativeAd.getAdInfo().getEcpm());
            }
        }

        reportPoolResult(nativeAd, 2, "", getPoolSize(), String.valueOf(siteId), null, 0);
    }

    /**
     * Walks the remaining ads in sortAds order and takes the first realEcpm that is no higher than
     * this ad's own and strictly above maxEcpm; if none qualifies, maxEcpm is used. Example: own
     * 500, maxEcpm 0, sorted pool prices 800, 450, 300: 800 fails the upper bound, 450 qualifies,
     * so the ad is set to 450.
     */
    private void adjustEcpmToPool(AdViewPresenter nativeAd, int maxEcpm) {
        int oriEcpm = nativeAd.getAdInfo().getRealEcpm();
        int newEcpm = maxEcpm;

        logPoolState();

        // Get new ecpm
        List<AdViewPresenter> adViewPresenters = new ArrayList<>();
        adViewPresenters.addAll(extraPool);
        adViewPresenters.addAll(mainPool);
        sortAds(adViewPresenters);
        for (AdViewPresenter adViewPresenter : adViewPresenters) {
            int curEcpm = adViewPresenter.getAdInfo().getRealEcpm();
            if (curEcpm <= oriEcpm && curEcpm > maxEcpm) {
                newEcpm = curEcpm;
                break;
            }
        }

        nativeAd.setAdStatus(newEcpm);

        // adjustedEcpm is written before getFinalEcpm is read, and that result then replaces
        // realEcpm.
        nativeAd.getAdInfo().getExtra().adjustedEcpm = newEcpm;
        int finalRealEcpm = nativeAd.getAdInfo().getFinalEcpm();
        nativeAd.getAdInfo().setRealEcpm(finalRealEcpm);
    }

    /**
     * poolAct values used in this class: 1 on admission, 2 when served, 4 from onBiddingResult, 5
     * when refillPool evicts, 7 below floor, 9 blocked. A null response reports nothing. Reporting
     * is skipped only when a poolConfig exists with reportEnabled false; with no poolConfig it
     * still reports.
     */
    private void reportPoolResult(AdPresenter response, int poolAct, String poolLoser, int poolSize, String origSiteId, AdPresenter biddingSuccessResponse, int priceFactor) {
        if (response != null) {
            if (poolConfig == null || poolConfig.settings.reportEnabled) {
                if (poolAct == 1) {
                    // Cache info is built only on admission; ifPrefetch is 1 only when the slot's
                    // adType is 11.
                    int ifPrefetch = response.getAdInfo().getAdSlot().adType == 11 ? 1 : 0;
                    response.getAdInfo().getExtra().cacheInfo = AdCacheUtil.buildCacheInfo(response.getAdInfo().getCp(), "", "", "", "", "" + response.getAdInfo().getAdStyle(), response.getAdInfo().getMaterialType(), ifPrefetch, response.getAdInfo().isDeferredLoad());
                }
                AdReporter.reportPool(response, String.valueOf(poolAct), poolLoser, String.valueOf(poolCapacity), String.valueOf(poolSize), origSiteId, String.valueOf(minFillCount), biddingSuccessResponse, priceFactor);
            }
        }
    }

    /**
     * Returns at once unless debug is enabled; otherwise dumps both pools.
     */
    private void logPoolState() {
        if (!AdSdk.AppDebug.enabled) return;

        String debugInfo = "" + getPoolSize() + ""
                + getExtraCount() + "" + getMainCount();
        dumpMainPool("");
        dumpExtraPool("");
    }

    /**
     * For a bidding ad, builds a BiddingReportBean from this ad's realEcpm and cp against the
     * optimal ad's sortedEcpm and cp (0 and empty when there is none), sends it with code 2, and
     * then forwards its priceFactor in the pool report. For a non-bidding ad, optimalAd is
     * cleared, so the report names no winner and carries 0.
     */
    @Override
    public void onBiddingResult(AdViewPresenter nativeAd, AdViewPresenter optimalAd) {
        super.onBiddingResult(nativeAd, optimalAd);

        String reportCp = "";
        int d = 0;
        if (nativeAd.getAdInfo().isCountdownStarted()) {
            if (optimalAd != null) {
                d = optimalAd.getAdInfo().getSortedEcpm();
                reportCp = optimalAd.getAdInfo().getCp();
            }
            BiddingReportBean reportBean = AdPolicyHandler.createReport(nativeAd.getAdInfo().getRealEcpm(), nativeAd.getAdInfo().getCp(), d, reportCp, nativeAd.getAdInfo().isCountdownStarted());
            nativeAd.reportClickResult(reportBean.price, 2, reportBean.result, reportBean);
            // From here d holds the price factor, no longer the winner's ecpm.
            d = reportBean.priceFactor;
        } else {
            optimalAd = null;
        }

        if (AdSdk.AppDebug.enabled) {
            String debugInfo = "" + nativeAd.getAdInfo().getSlotKey()
                    + "" + nativeAd.getAdInfo().getSlotCode();
        }
        reportPoolResult(nativeAd, 4, nativeAd.getAdInfo().getSessionId(), getPoolSize(), "", optimalAd, d);
    }

    @Override
    public void requestAds(Context context, AdSlot slot) {
        // With a null slot, site 0 is used to fetch content, and the null check below then takes
        // the early exit.
        List<AdSourceConfig> matchNumContentList = getContentList(slot != null ? slot.siteId : 0);

        if (matchNumContentList.size() <= 0 || slot == null) {
            if (AdSdk.AppDebug.enabled) {
                String debugInfo = "" + delegate;
            }
            // finishRequest runs only when there is no content, the delegate is an AdRefillPolicy
            // and refill is disabled.
            if (matchNumContentList.size() <= 0 && delegate instanceof AdRefillPolicy) {
                if (!isRefillEnabled())
                    finishRequest();
            }

            // Runs on every early exit; it does nothing while the pool size is within
            // poolCapacity.
            refillPool();

            return;
        }

        // May call getContentList again and consume further content batches.
        List<AdRequest> itemList = filterAdItems(matchNumContentList, slot);

        if (AdSdk.AppDebug.enabled) {
            String debugString = "" + poolConfig.settings.siteName
                    + "" + getTag();
        }

        // When no request survives filtering, the request is finished without calling
        // super.requestAds.
        if (itemList.size() <= 0) {
            finishRequest();
            return;
        }

        // Pass context to parent class
        super.requestAds(context, slot);

        if (AdSdk.AppDebug.enabled) {
            String debugString = "" + itemList.size();
        }

        // Reset before any load is dispatched, so handleLoadedAd counts only admissions that
        // follow this request.
        loadedCount = 0;
        final List<AdRequest> finalList = itemList;
        // When async loading is on, deliverAds runs as a high-priority background task and
        // requestAds returns before any load starts; otherwise the loads start on the calling
        // thread.
        if (AdCacheUtil.isAsyncLoad()) {
            DefaultExecutorSupplier.getInstance()
                    .forBackgroundTasks()
                    .submit(new PriorityRunnable(Priority.HIGH) {
                        @Override
                        public void run() {
                            deliverAds(finalList);
                        }
                    });
        } else {
            deliverAds(itemList);
        }
    }

    /**
     * Requires a non-empty list, which requestAds guarantees before calling. When the first config
     * is multi-request and the slot is not a preload, at most one extra productive batch is
     * appended. Batches that yield no requests are skipped, and the loop stops at the first empty
     * batch.
     */
    private List<AdRequest> filterAdItems(List<AdSourceConfig> list, AdSlot slot) {
        updateRequestFlag();
        int siteId = slot.siteId;
        List<AdRequest> slotList = buildSlotItems(list, slot);
        // Keep fetching content until a batch yields requests or no content is left
        if (list.get(0).isMultiRequest() && !slot.isPreload()) {
            boolean done = false;
            while (!done) {
                List<AdSourceConfig> moreContent = getContentList(siteId);
                if (moreContent.size() > 0) {
                    List<AdRequest> moreItems = buildSlotItems(moreContent, slot);
                    if (moreItems.size() <= 0) {
                        continue;
                    }
                    slotList.addAll(moreItems);
                }
                done = true;
            }
        }
        // A preload slot with single-request content yields no requests, so requestAds finishes
        // without loading.
        if (slot.isPreload() && !list.get(0).isMultiRequest()) {
            slotList.clear();
        }
        return slotList;
    }

    /**
     * Enables the delegate's request flag only when a poolConfig exists and reporting is on; a
     * missing config leaves it disabled.
     */
    private void updateRequestFlag() {
        if (delegate == null) {
            return;
        }
        delegate.requestFlag.setEnabled(poolConfig != null && poolConfig.settings.reportEnabled);
    }

    /**
     * A style of 0 is resolved to 63 and becomes the request's adType, which deliverAds then uses
     * for dispatch. Example: style 0 becomes 63 and is kept; style 12 is skipped.
     */
    private List<AdRequest> buildSlotItems(List<AdSourceConfig> requestContentList, AdSlot handleSlot) {
        List<AdRequest> slotList = new ArrayList<>();

        for (AdSourceConfig contentInfo : requestContentList) {
            // Skip content rejected by the filter
            if (AdContentFilter.getInstance().shouldSkip(contentInfo, handleSlot.siteId)) {
                String debugInfo = "" + contentInfo.info.source
                        + "" + contentInfo.info.placementId;
                continue;
            }
            int adStyle = contentInfo.info.style;
            if (adStyle == 0) {
                adStyle = 63;
            }

            // These styles are not requested by this pool
            if (adStyle != 11 && adStyle != 12 && adStyle != 13 && adStyle != 14 && adStyle != 16 && adStyle != 69) {
                slotList.add(buildSlotItem(contentInfo, handleSlot, adStyle));
            }
        }

        return slotList;
    }

    /**
     * Every request is built with a fixed 690x338 size, render type 0 and an ad count of 1.
     * Signals are fetched only from a delegate that implements AdSignalProvider and only when the
     * source test passes; otherwise they are null.
     */
    private AdRequest buildSlotItem(AdSourceConfig adContentItem, AdSlot slot, int adType) {
        int width = 690;
        int height = 338;

        AdRequest item = createRequestBuilder(adContentItem, slot, adType, width, height,
                delegate instanceof AdSignalProvider && "".equals(adContentItem.info.source)
                        ? ((AdSignalProvider) delegate).getSignals(adContentItem.info) : null)
                .setRenderType(0).setAdCount(1).build();

        // The request key is marked as soon as the item is built, before deliverAds dispatches it.
        markRequested(item.requestKey);

        if (AdSdk.AppDebug.enabled) {
            String debugInfo = (item.content.isMultiRequest() ? "" : "")
                    + "" + item.content.info.source
                    + "" + item.content.info.placementId + "" + item.content.info.priority
                    + "" + AdFormatUtils.formatStyle(item.content.info.style)
                    + "" + AdFormatUtils.formatRender(item.content.info.renderMode, formatOptions)
                    + "" + item.content.info.sourceId + ""
                    + item.content.info.timeout + "" + item.adType
                    + "" + item.trackInfo
                    + "" + getTag();
        }

        return item;
    }

    /**
     * adType 10 goes to the video loader and 15 to the banner loader; every other type, including
     * 63, goes to the feed loader. In async mode this runs on the executor thread.
     */
    private void deliverAds(List<AdRequest> adSlots) {
        for (AdRequest adItem : adSlots) {
            int styleType = adItem.adType;
            if (styleType == 10) {
                loadVideoAd(adItem);
            } else if (styleType == 15) {
                loadBannerAd(adItem);
            } else {
                loadFeedAd(adItem);
            }
        }
    }

    /**
     * Does nothing when there is no waiting entry or its callback was already consumed. Exceptions
     * thrown during delivery are caught and printed, so setLoading(false) still runs.
     */
    private void loadFromCache() {
        Map.Entry<Integer, AdLoaderEntry<AdViewPresenter>> cacheEntry = getNextEntry(true);
        if (cacheEntry == null || cacheEntry.getValue().consumed) return;

        int keyId = cacheEntry.getKey();

        if (AdSdk.AppDebug.enabled) {
            String debugInfo = "" + keyId;
        }

        // Set status as requesting
        setLoading(true);
        try {
            deliverToListener(cacheEntry.getValue().callback, cacheEntry.getKey());
        } catch (Exception e) {
            e.printStackTrace();
        }

        setLoading(false);

        logPoolState();
    }

    /**
     * Fails the listener with code 20005 when both pools are empty. Otherwise it merges the
     * bidding and main ads, serves the first one after sortAds, and passes the fixed arguments 73
     * and 0 to handleAdResult. With maxEcpm 0, any remaining ad priced above 0 and no higher than
     * the served one can set its new price.
     */
    private void deliverToListener(AdLoadCallback<AdViewPresenter> listener, int useSiteId) {
        if (getMainCount() + getExtraCount() <= 0) {
            listener.onError(20005, AdErrorCodes.NO_AD_MESSAGE);
            return;
        }
        List<AdViewPresenter> adList = new ArrayList<>();
        adList.addAll(extraPool);
        adList.addAll(mainPool);
        if (adList.size() > 1) {
            sortAds(adList);
        }
        if (AdSdk.AppDebug.enabled) {
            String debugInfo = "" + adList.size();
            for (AdPresenter presenter : adList) {
                AdInfo info = presenter.getAdInfo();
                AdSourceInfo sourceInfo = info.getAdSlot().content.info;
                String itemInfo = "" + info.getCp()
                        + "" + info.getAdStyle() + ""
                        + info.getSlotKey() + "" + info.getSlotCode()
                        + "" + sourceInfo.priority + ""
                        + info.getEcpm() + "" + info.getBidFactor()
                        + "" + info.getSortedEcpm()
                        + "" + info.getInsuredEcpm() + ""
                        + info.getMaterialType() + ""
                        + (presenter.isValid() ? "" : "")
                        + "" + AdFormatUtils.formatStyle(sourceInfo.style)
                        + "" + AdFormatUtils.formatRender(sourceInfo.renderMode, formatOptions)
                        + ""
                        + new SimpleDateFormat("", Locale.CHINA).format(new Date(info.getLoadTime()));
            }
        }
        // Index 0 is the top of the sortAds ordering; the sort is skipped for a single ad.
        AdViewPresenter nativeAd = adList.get(0);
        nativeAd.setState(230);
        // Removed before handleAdResult, so the repricing and the reported pool size leave the
        // served ad out.
        removeFromPool(nativeAd);
        handleAdResult(nativeAd, 73, 0);
        if (AdSdk.AppDebug.enabled) {
            AdInfo info = nativeAd.getAdInfo();
            AdSourceInfo sourceInfo = info.getAdSlot().content.info;
            String debugInfo = "" + info.getCp() + "" + sourceInfo.siteName
                    + "" + info.getSlotKey() + ""
                    + info.getSlotCode() + "" + info.getEcpm()
                    + "" + info.getBidFactor() + ""
                    + info.getSortedEcpm() + "" + info.getInsuredEcpm();
        }
        List<AdViewPresenter> result = new ArrayList<>();
        // The callback's key is stamped as useSiteId on the served ad, and the listener receives a
        // one-element list.
        nativeAd.getAdInfo().getExtra().useSiteId = useSiteId;
        result.add(nativeAd);
        listener.onSuccess(result);
    }

    /**
     * Null is ignored. The ad is removed through both removal paths, since callers do not track
     * which collection holds it.
     */
    private void removeFromPool(AdViewPresenter nativeAd) {
        if (nativeAd == null) {
            return;
        }
        removeAd(nativeAd);
        removeBiddingAd(nativeAd);
    }

    /**
     * Process returned ads, then report loading success for each ad
     */
    @Override
    public void onAdLoaded(List<AdViewPresenter> responses) {

        // Process returned advertisements
        processAdResponses(responses);

        // Report loading success for each ad
        for (AdViewPresenter presenter : responses) {
            // Runs over the whole list passed in, so ads that processAdResponses rejected are also
            // reported as loaded, with the fail flag cleared.
            AdSourceConfig contentInfo = presenter.getAdInfo().getAdSlot().content;
            reportFail(contentInfo, false);
            AdEventReporter.reportLoaded(contentInfo, presenter.getAdInfo().getAdSlot().trackInfo);
        }
    }

    @Override
    public void onLoadError(int code, String message, AdRequest slot) {
        if (AdSdk.AppDebug.enabled) {
            String debugInfo = "" + slot.content.info.source + "" + code
                    + "" + message + "" + slot.content.info.placementId + ""
                    + slot.content.info.priority + "" + slot.content.isMultiRequest();
        }
        // The failure is recorded for the source config and reported with its track info;
        // loadedCount and the pools stay unchanged.
        reportFail(slot.content, true);
        AdEventReporter.reportError(slot.content, code, message, slot.trackInfo);
    }

    /** The layer's last request came back: serve the waiting banner from the pool, or ask the next layer. */
    @Override
    public void onStageExhausted() {
        // Returns while a request is still in flight, so this decision waits until nothing is
        // outstanding.
        if (isRequesting()) return;
        // A layer that brought nothing goes on to the next one (requestAds stops when none is left): refreshAds
        // starts over at the first layer, which asked the failed sources again without end.
        if (loadedCount <= 0) requestAds(appContext, currentEntry.slot);
        else refreshAds();
    }

    @Override
    public void refreshAds() {
        // For a preload slot only the loader entry is fetched; control then falls through to
        // finishRefresh and dispatchResult.
        super.refreshAds();

        if (AdSdk.AppDebug.enabled) {
            String debugInfo = "" + loadedCount + "" + delegate + "" + getFillCount();
        }

        if (currentEntry.slot.isPreload()) {
            getLoaderEntry(true);
        } else {
            if (delegate != null) {
                delegate.reset();
                // The full flag is set here and again after loadFromCache, because serving an ad
                // can drop the fill count below minFillCount.
                delegate.setFull(getFillCount() >= minFillCount);
            }

            selectBestAd();

            // Nothing was loaded and no request is running: request again
            if (loadedCount <= 0 && !isRequesting()) {
                if (AdSdk.AppDebug.enabled) {
                    String debugInfo = "" + getFillCount() + ""
                            + (getFillCount() >= minFillCount) + "" + minFillCount;
                }
                finishRefresh();
                requestAds(appContext, currentEntry.slot);
                return;
            }

            // Serves one ad to the next waiting callback.
            this.loadFromCache();

            if (delegate != null) {
                delegate.setFull(getFillCount() >= minFillCount);
            }

            if (isRefillEnabled()) {
                // Example: minFillCount 3 and a fill count of 2 after serving, with no request
                // running, so more ads are requested; otherwise the pool is trimmed to capacity.
                // Either way the method returns without dispatchResult.
                if (!isRequesting() && getFillCount() < minFillCount) {
                    if (AdSdk.AppDebug.enabled) {
                        String debugInfo = "" + (getFillCount() >= minFillCount) + ""
                                + getFillCount() + "" + minFillCount;
                    }
                    requestAds(appContext, currentEntry.slot);
                } else {
                    if (AdSdk.AppDebug.enabled) {
                        String debugInfo = "" + getFillCount();
                    }
                    refillPool();
                }
                finishRefresh();
                return;
            }

            if (AdSdk.AppDebug.enabled) {
                String debugInfo = "" + getLoaderEntry(false).getKey() + "" + getFillCount()
                        + "" + (getFillCount() >= minFillCount);
            }
        }

        // Reached by the preload path and by the non-preload path when refill is disabled.
        finishRefresh();
        dispatchResult(appContext);
    }

    /**
     * Removes and reports the ads that exceed the pool capacity
     */
    private void refillPool() {
        // Example: poolCapacity 5, minFillCount 2, fill count 4 and size 7, so srcRequestNum is 2.
        // The buffer holds 7 ads, the pool list gets the 5 after the top 2, and the filters get
        // pool indices 3 and 4, leaving 5 ads. With a fill count of 1, srcRequestNum is 1, so only
        // index 4 is evicted, leaving 6 ads.
        if (getPoolSize() <= poolCapacity) return;

        int srcRequestNum = minFillCount;
        if (getFillCount() < minFillCount)
            srcRequestNum = getFillCount();

        List<AdViewPresenter> buffer = new ArrayList<>();
        List<AdViewPresenter> pool = new ArrayList<>();

        buffer.addAll(extraPool);
        buffer.addAll(mainPool);
        sortForTrim(buffer);

        // The first minFillCount ads in trim order are never evicted.
        for (int i = minFillCount; i < buffer.size(); ++i) {
            pool.add(buffer.get(i));
        }
        sortForTrim(pool);

        List<AdViewPresenter> filters = new ArrayList<>();
        for (int i = poolCapacity - srcRequestNum; i < pool.size(); ++i) {
            filters.add(pool.get(i));
        }

        if (AdSdk.AppDebug.enabled) {
            String debugInfo = ""
                    + getPoolSize() + "" + minFillCount + "" + poolCapacity + "" + getMainCount()
                    + "" + getExtraCount();
        }

        // The reference ad for bidding reports is the first one of the pool list unless the buffer's first ranks higher
        AdViewPresenter bufferAd = buffer.size() > 0 ? buffer.get(0) : null;
        AdViewPresenter poolAd = pool.size() > 0 ? pool.get(0) : null;
        // Ties favour the pool list's head.
        if (poolAd != null && (bufferAd == null || bufferAd.getAdInfo().getSortedEcpm() <= poolAd.getAdInfo().getSortedEcpm()))
            bufferAd = poolAd;

        for (AdViewPresenter ad : filters) {
            AdPresenter dstAd = null;
            int lossRate = 0;
            // Only bidding ads get a loss report, priced against the reference ad; other evicted
            // ads are reported with no winner and a loss rate of 0.
            if (ad.getAdInfo().isCountdownStarted()) {
                int maxEcpm = 0;
                String maxCp = "";
                if (bufferAd != null) {
                    maxEcpm = bufferAd.getAdInfo().getSortedEcpm();
                    maxCp = bufferAd.getAdInfo().getCp();
                }
                BiddingReportBean reportBean = AdPolicyHandler.createReport(ad.getAdInfo().getRealEcpm(), ad.getAdInfo().getCp(), maxEcpm, maxCp,
                        ad.getAdInfo().isCountdownStarted());
                ad.reportClickResult(reportBean.price, 4, reportBean.result, reportBean);

                lossRate = reportBean.priceFactor;
                dstAd = bufferAd;
            }
            // Removed before reporting, so each report carries the size after that eviction.
            removeFromPool(ad);
            reportPoolResult(ad, 5, ad.getAdInfo().getSessionId(), getPoolSize(), "", dstAd, lossRate);
        }

        logPoolState();
    }

    private void selectBestAd() {
        // Get ad list in pool
        List<AdViewPresenter> adViewPresenters = new ArrayList<>();
        // Main ads are listed before bidding ads here, unlike the serving and trimming paths;
        // sortAds then sets the order that pickBestAd sees.
        adViewPresenters.addAll(mainPool);
        adViewPresenters.addAll(extraPool);
        sortAds(adViewPresenters);
        AdViewPresenter nativeAd = pickBestAd(adViewPresenters);
        setOptimalAd(nativeAd);
        notifyOptimalAd(nativeAd);
    }

    @Override
    public void init(Context context, boolean init) {
        super.init(context, init);
    }

    /**
     * Handle the response from ad network.
     * */
    public void processAdResponses(List<AdViewPresenter> nativeAds) {

        // Each response gets exactly one outcome: reported as blocked (9), reported below floor
        // (7), or admitted. Nothing is removed from the list passed in.
        Iterator<AdViewPresenter> iterator = nativeAds.iterator();
        while (iterator.hasNext()) {
            AdViewPresenter adPresenter = iterator.next();

            // App管控

            if (adPresenter instanceof NativeAdApi) {
                // Only NativeAdApi presenters are checked against the blocked-words config, which
                // is fetched for each ad.
                AdConfigManager appIntervalConfigInfo = AdSdk.getBlockedWordsConfig();

                NativeAdApi tNativeBean = (NativeAdApi) adPresenter;

                boolean isExist = AdCacheUtil.isBlocked(appIntervalConfigInfo, tNativeBean);

                if (isExist) {
                    if (AdSdk.AppDebug.enabled) {
                        AdInfo info = adPresenter.getAdInfo();

                        String appName = "";
                        if (tNativeBean.getAppInfo() != null) {
                            appName = tNativeBean.getAppInfo().appName;
                        }
                        String str = ""
                                + adPresenter.getAdInfo().getCp() + "" + info.getSlotKey() + ""
                                + info.getSlotCode() + "" + info.getAdStyle() + "" + info.getEcpm() + "" + info.getBidFactor() + "" + info.getSortedEcpm() + "" + info.getInsuredEcpm()
                                + "" + tNativeBean.getTitle() + "" + tNativeBean.getDesc() + "" + appName;
                    }

                    // Blocked ads reach neither the delegate nor a pool, and loadedCount stays
                    // unchanged.
                    reportPoolResult(adPresenter, 9, adPresenter.getAdInfo().getSessionId(), getPoolSize(), "", null, 0);
                    continue;
                }
            }

            AdInfo adInfo = adPresenter.getAdInfo();

            // Only bidding ads are checked against the floor, and the check is strictly less than.
            // Example: ecpm 80 with floor 100 is dropped; ecpm 100 is kept. A dropped ad is
            // reported with loss code 0 against its own floor and its own cp, and names itself as
            // winner in the action 7 pool report.
            if (adInfo.isCountdownStarted()) {
                // 对比保底ecpm，如果比保底ecpm小也直接上报丢弃
                if (adInfo.getEcpm() < adInfo.getInsuredEcpm()) {
                    if (AdSdk.AppDebug.enabled) {
                        String str = ""
                                + adInfo.getCp() + "" + adInfo.getSlotKey() + "" + adInfo.getSlotCode() + "" + adInfo.getAdStyle() + "" + adInfo.getEcpm() + "" + adInfo.getBidFactor() + "" + adInfo.getSortedEcpm() + "" + adInfo.getInsuredEcpm();
                    }
                    AdEventReporter.reportBelowFloor(adPresenter, adInfo.getAdSlot().trackInfo);
                    String cp = adPresenter.getAdInfo().getCp();

                    BiddingReportBean reportBean = AdPolicyHandler.createReport(adPresenter.getAdInfo().getEcpm(), cp, adPresenter.getAdInfo().getInsuredEcpm(), cp,
                            adPresenter.getAdInfo().isCountdownStarted());
                    adPresenter.reportClickResult(reportBean.price, 0, reportBean.result, reportBean);
                    reportPoolResult(adPresenter, 7, adPresenter.getAdInfo().getSessionId(), getPoolSize(), "", adPresenter, reportBean.priceFactor);
                    continue;
                } else {
                    AdEventReporter.reportAboveFloor(adPresenter, adInfo.getAdSlot().trackInfo);
                }
            }

            // The delegate hears of every ad that passed both checks, before the ad enters a pool.
            if (delegate != null) {
                delegate.onAdAdded(adPresenter);
            }

            // Bidding ads go through addBiddingAd without counting; other ads go through addAd and
            // raise loadedCount.
            if (adPresenter.getAdInfo().isCountdownStarted()) {
                handleBiddingAd(adPresenter);
                continue;
            } else {
                handleLoadedAd(adPresenter);
                continue;
            }

        }
    }

    /**
     * The ad is added before reporting, so the action 1 report includes it in the pool size.
     */
    private void handleLoadedAd(AdViewPresenter nativeAd) {
        addAd(nativeAd);
        loadedCount++;

        if (AdSdk.AppDebug.enabled) {
            AdInfo info = nativeAd.getAdInfo();
            String debugInfo = "" + info.getCp() + "" + info.getSlotKey() + "" + info.getSlotCode() + "" + info.getAdStyle() + "" + info.getEcpm() + "" + info.getBidFactor() + "" + info.getSortedEcpm() + "" + info.getInsuredEcpm();
        }
        reportPoolResult(nativeAd, 1, "", getPoolSize(), "", null, 0);
    }

    private void handleBiddingAd(AdViewPresenter nativeAd) {

        if (AdSdk.AppDebug.enabled) {
            AdInfo info = nativeAd.getAdInfo();
            String debugInfo = "" + info.getCp() + "" + info.getSlotKey() + "" + info.getSlotCode() + "" + info.getAdStyle() + "" + getExtraCount() + "" + info.getEcpm() + "" + info.getBidFactor() + "" + info.getSortedEcpm() + "" + info.getInsuredEcpm();
        }
        // Add to the loaded ad pool when it is a bidding ad.
        addBiddingAd(nativeAd);

        // Reported after addBiddingAd, so the size includes the new ad; loadedCount is not raised.
        reportPoolResult(nativeAd, 1, "", getPoolSize(), "", null, 0);
    }
}
