/*
 * Fills an ad pool from configured sources and hands its best-priced ad to the next waiting
 * listener entry. loadAds builds one request per type-11 or type-13 source and dispatches it.
 * onAdsLoaded files each result into the bidding or normal list, and onFirstLayerFinished then
 * decides whether to reload, deliver, trim the pool with fillPool or start the second layer.
 * deliverAds compares the heads of both sorted lists by price, removes the winner and reports it,
 * while trims and replacements report losses for bidding ads. One scheduled task can defer
 * delivery by three seconds; it is cancelled before every delivery and on release.
 */
package ad.rewardinsert;

import android.content.Context;

import androidx.annotation.Nullable;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.YYLog;
import com.evveza.common.executor.DefaultExecutorSupplier;
import com.evveza.common.executor.Priority;
import com.evveza.common.executor.PriorityRunnable;

import app.sdk.AdSdk;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.sdk.core.config.AdSourceConfig;
import app.ad.sdk.core.config.AdSourceInfo;
import app.ad.sdk.core.error.AdErrorCodes;
import com.evveza.ad.manager.AdLoaderEntry;
import app.ad.sdk.view.manager.strategy.AdSignalProvider;
import app.ad.sdk.core.loader.pool.AdPoolLoader;
import ad.core2.AdPresenter;
import app.ad.sdk.view.request.AdRequest;
import app.ads.sdk.report.bidding.BiddingReportBean;
import app.ad.sdk.report.AdReporter;
import app.ad.sdk.policy.AdPolicyHandler;
import app.ad.sdk.util.AdCacheUtil;
import app.lib.coroutine.flow.AdFlowFactory;
import app.lib.coroutine.flow.CountdownTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Works on the base pool's biddingAds and normalAds lists, its cache limits, strategy and
 * currentEntry. The methods here that touch both lists are synchronized on this instance, and each
 * sort also locks the list being sorted.
 */
public class RewardAndInsertManager extends AdPoolLoader<AdPresenter> {

    public static final String LOG_TAG = "YYRewardAndInsertInfo";

    /**
     * Pending timed delivery set only by the default branch of startSecondLayer;
     * cancelScheduledTask clears it, and deliverAds, release and startSecondLayer each call that
     * first, so at most one timer is kept.
     */
    private CountdownTask scheduledTask;

    /**
     * Counts ads received since the last loadAds call, which resets it; onFirstLayerFinished reads
     * a value of zero or less as a layer that loaded nothing and requests again.
     */
    public int loadCount = 0;

    /**
     * Every size check in this class (hasCachedAds, hasMinAds, hasFullCache, fillPool, report
     * sizes) goes through this delegate to getTotalCount.
     */
    @Override
    public int getAdCount() {
        return getTotalCount();
    }

    @Override
    public void loadAds(Context context, AdSlot slot) {
        // The slot's siteId selects the source configs; a null slot gives key 0, but the check
        // below then skips all loading.
        int adType = 0;
        if (slot != null) {
            adType = slot.siteId;
        }
        final List<AdSourceConfig> ads = getSourceConfigs(adType);
        loadCount = 0;
        if (ads.size() > 0 && slot != null) {
            // When the first config is a bidding source, the result of a second lookup for the
            // same site id is appended to the list that will be requested.
            if (ads.get(0).isBiddingSource()) {
                List<AdSourceConfig> ads2 = getSourceConfigs(adType);
                if (ads2 != null) {
                    ads.addAll(ads2);
                }
            }
            // The base class is told about the load before any request is built or dispatched.
            super.loadAds(context, slot);
            final AdSlot tempSlot = slot;
            // Request building and dispatch run either on a high-priority background executor or
            // on the calling thread, as AdCacheUtil decides.
            if (AdCacheUtil.useBackgroundLoad()) {
                DefaultExecutorSupplier.getInstance().forBackgroundTasks().submit(new PriorityRunnable(Priority.HIGH) {
                    @Override
                    public void run() {
                        loadAdsFromSlot(ads, tempSlot);
                    }
                });
            } else {
                loadAdsFromSlot(ads, slot);
            }
        }
    }

    private void loadAdsFromSlot(List<AdSourceConfig> ads, AdSlot slot) {
        List<AdRequest> slots = new ArrayList<>();
        for (AdSourceConfig config : ads) {
            AdSourceInfo info = config.sourceInfo;
            // A source type of 0 is treated as 11; sources of any type other than 11 or 13 produce
            // no request.
            int adType = info.adType == 0 ? 11 : info.adType;
            if (adType == 11 || adType == 13) {
                // Each request uses a 690 by 338 size and asks for one ad; a signal is built only
                // for the "toutiao" platform and only when signalSource is an AdSignalProvider,
                // otherwise null is passed.
                AdRequest.Builder adSlot = createRequestBuilder(config, slot, adType, 690, 338, signalSource instanceof AdSignalProvider && "toutiao".equals(info.platform) ? ((AdSignalProvider) signalSource).buildSignal(config.sourceInfo) : null);
                final AdRequest builtSlot = adSlot.setLoadMode(0).setRequestCount(1).build();

                // Every request is marked as requesting and collected first; none is dispatched
                // until the loop below.
                markRequesting(builtSlot.requestKey);
                slots.add(builtSlot);
                if (AdSdk.AppDebug.enabled) {
                    String info2 = "";
                    if (config.isBiddingSource()) {
                        info2 += "loadBidding ad ";
                    } else {
                        info2 += "loading ad ";
                    }
                    info2 += "" + config.sourceInfo.platform
                            + " placeId: " + config.sourceInfo.placeId + ""
                            + config.sourceInfo.weight + ""
                            + config.sourceInfo.layer + ""
                            + " 是否是激励视频: " + (builtSlot.adType == 11) + ""
                            + " 是否是插屏广告: " + (builtSlot.adType == 13) + ""
                            + config.sourceInfo.appId + ""
                            + config.sourceInfo.weight + "";
                }
            }
        }
        // Type 13 goes to loadInterstitial and every other request, that is type 11, goes to
        // loadRewardVideo.
        for (AdRequest builtSlot : slots) {
            if (builtSlot.adType == 13) {
                loadInterstitial(builtSlot);
            } else {
                loadRewardVideo(builtSlot);
            }
        }
    }

    private boolean hasCachedAds() {
        return getAdCount() > 0;
    }

    @Nullable
    @Override
    public AdPresenter getBestAd() {
        // Returns null on an empty pool; otherwise the chosen ad is only looked at and stays in
        // its list.
        if (!hasCachedAds()) {
            return null;
        }

        refreshCache();

        AdPresenter nativeAd = null;
        if (normalAds.size() > 0) {
            synchronized (normalAds) {
                sortAds(normalAds);
            }
            nativeAd = normalAds.get(0);
        }
        if (biddingAds.size() > 0) {
            synchronized (biddingAds) {
                sortAds(biddingAds);
            }
            if (nativeAd == null) {
                nativeAd = biddingAds.get(0);
            } else {
                // A bidding ad replaces the normal head only at a strictly higher price, so with
                // both at 50 the normal ad is returned.
                if (nativeAd.getAdInfo().getPrice() < biddingAds.get(0).getAdInfo().getPrice()) {
                    nativeAd = biddingAds.get(0);
                }
            }
        }
        return nativeAd;
    }

    @Override
    public int getLoadTimeout() {
        // Fixed value returned to the base loader, whatever the slot or source.
        return 1000;
    }

    @Override
    public int getCacheCount(int siteId) {
        // The siteId argument is ignored; the whole pool size is reported.
        return getTotalCount();
    }

    @Override
    public void onFirstLayerFinished() {
        super.onFirstLayerFinished();
        YYLog.logD(LOG_TAG, "一层请求结束");
        // If nothing arrived in this layer and loading is not stopped, the same slot is requested
        // again instead of delivering.
        if (loadCount <= 0 && !isStopped()) {
            if (AdSdk.AppDebug.enabled) {
            }
            loadAds(appContext, currentEntry.slot);
        } else {
            // Something loaded, so a waiting entry is served first, then the pool is either
            // refilled, trimmed or extended with the second layer.
            deliverAds();
            //是否触发二层请求
            if (isSecondLayerTriggered()) {//二层请求已经触发的情况
                //普通物料广告数量不够就触发请求
                if (getNormalCount() < minCacheCount && !isStopped()) {
                    if (AdSdk.AppDebug.enabled) {
                    }
                    loadAds(appContext, currentEntry.slot);
                } else {
                    fillPool();
                }
            } else {
                startSecondLayer(appContext);
            }
        }
    }

    @Override
    public void release() {
        super.release();
        // The base release runs first, then any pending timed delivery is dropped.
        cancelScheduledTask();
    }

    @Override
    public void onLoadError(int code, String message, AdRequest slot) {
        if (AdSdk.AppDebug.enabled) {
            String errorInfo = "" + slot.sourceConfig.sourceInfo.platform
                    + "" + code + ""
                    + message
                    + " 是否是激励视频: " + (slot.adType == 11)
                    + " 是否是插屏广告: " + (slot.adType == 13)
                    + " placeId: " + slot.sourceConfig.sourceInfo.placeId + ""
                    + slot.sourceConfig.sourceInfo.layer + ""
                    + slot.sourceConfig.sourceInfo.layer + ""
                    + slot.sourceConfig.isBiddingSource() + "";
        }
    }

    @Override
    public void onAdsLoaded(List<AdPresenter> responses) {
        // loadCount counts every ad received, including bidding ads later rejected below their
        // floor.
        for (AdPresenter ad : responses) {
            loadCount++;
            if (ad.getAdInfo().isBidding()) {
                handleBiddingAd(ad);
            } else {
                handleNonBiddingAd(ad);
            }
        }
    }

    private synchronized void handleBiddingAd(AdPresenter response) {
        // A bidding ad priced under its floor is rejected and never enters the pool: ecpm 80
        // against floor 100 is dropped, while ecpm 100 against floor 100 is kept.
        if (response.getAdInfo().getEcpm() < response.getAdInfo().getBidFloor()) {
            if (AdSdk.AppDebug.enabled) {
                String message = "" +
                        response.getAdInfo().getSource() + " 是否是激励视频: "
                        + (response.getAdInfo().getRequest().adType == 11) + " 是否是插屏广告: "
                        + (response.getAdInfo().getRequest().adType == 13) + ""
                        + response.getAdInfo().getEcpm() + ""
                        + response.getAdInfo().getPrice() + ""
                        + response.getAdInfo().getSettlePrice() + ""
                        + response.getAdInfo().getBidFloor();
            }
            String s = response.getAdInfo().getSource();
            // The floor stands in as the competing price, and the ad's own source is passed as
            // both its source and the winning source.
            BiddingReportBean report = AdPolicyHandler.computeBidResult(response.getAdInfo().getAdStatus(), s, response.getAdInfo().getBidFloor(), s, response.getAdInfo().isBidding());
            response.reportClickResult(report.lossCode, 0, report.winPrice, report);
            // Act 7 marks a below-floor rejection; the rejected ad itself is passed as the winning
            // response along with the computed price factor.
            reportAdResult(response, 7, response.getAdInfo().getLoserInfo(), getAdCount(), "", response, report.priceFactor);
        } else {
            if (AdSdk.AppDebug.enabled) {
                String message = "" +
                        response.getAdInfo().getSource() + " 是否是激励视频: "
                        + (response.getAdInfo().getRequest().adType == 11) + " 是否是插屏广告: "
                        + (response.getAdInfo().getRequest().adType == 13) + ""
                        + response.getAdInfo().getLogName() + ""
                        + response.getAdInfo().getLogDetail() + ""
                        + response.getAdInfo().getRequest().sourceConfig.sourceInfo.layer + ""
                        + response.getAdInfo().getEcpm() + ""
                        + response.getAdInfo().getPrice() + ""
                        + response.getAdInfo().getSettlePrice() + ""
                        + response.getAdInfo().getBidFloor();
            }
            addBiddingAd(response);
            reportAdResult(response, 1, "", getAdCount(), "", null, 0);
        }
    }

    private synchronized void handleNonBiddingAd(AdPresenter response) {
        // An incoming ad with an empty source first evicts at most one earlier normal ad with an
        // empty source, so such ads replace each other.
        if ("".equals(response.getAdInfo().getSource())) {
            removeEmptyAds();
        }
        if (AdSdk.AppDebug.enabled) {
            String message = "" +
                    response.getAdInfo().getSource() + " 是否是激励视频: "
                    + (response.getAdInfo().getRequest().adType == 11) + " 是否是插屏广告: "
                    + (response.getAdInfo().getRequest().adType == 13) + ""
                    + response.getAdInfo().getLogName() + ""
                    + response.getAdInfo().getLogDetail() + ""
                    + response.getAdInfo().getRequest().sourceConfig.sourceInfo.layer + ""
                    + response.getAdInfo().getEcpm() + ""
                    + response.getAdInfo().getPrice() + ""
                    + response.getAdInfo().getSettlePrice() + ""
                    + response.getAdInfo().getBidFloor();
        }

        addNormalAd(response);
        reportAdResult(response, 1, "", getAdCount(), "", null, 0);
    }

    private synchronized void deliverAds() {
        // Cancelling first keeps a timed delivery from firing again after this one.
        cancelScheduledTask();

        refreshCache();

        // Takes the next waiting listener entry; with none, nothing is delivered and the pool is
        // only refreshed.
        Map.Entry<Integer, AdLoaderEntry<AdPresenter>> entry = getNextEntry(true);
        if (entry == null) {
            return;
        }

        String cancelledState = "" + entry.getValue().cancelled;

        // A cancelled entry gets onCancel and no ad, and the pool stays untouched.
        if (entry.getValue().cancelled) {
            entry.getValue().listener.onCancel();
            return;
        }
        // An empty pool reports error 20005 only after the second layer has been triggered; before
        // that the entry is left waiting.
        if (getAdCount() <= 0) {
            if (isSecondLayerTriggered()) {
                if (entry.getValue() != null) {
                    entry.getValue().listener.onError(20005, AdErrorCodes.NO_AD_MESSAGE);
                }
            }
            return;
        }

        synchronized (biddingAds) {
            sortAds(biddingAds);
        }
        synchronized (normalAds) {
            sortAds(normalAds);
        }
        logBiddingAds(LOG_TAG);
        logNormalAds(LOG_TAG);
        AdPresenter nativeAd = null;
        // Here a tie goes to bidding: the normal head wins only at a strictly higher price, which
        // is the reverse of getBestAd.
        if (biddingAds.size() > 0) {
            nativeAd = biddingAds.get(0);
        }
        if (normalAds.size() > 0) {
            AdPresenter tempAd = normalAds.get(0);
            if (nativeAd != null) {
                if (tempAd.getAdInfo().getPrice() > nativeAd.getAdInfo().getPrice()) {
                    nativeAd = tempAd;
                }
            } else {
                nativeAd = tempAd;
            }
        }

        if (nativeAd != null) {
            // The entry key is stored as the ad's token, and prepareAd removes the ad from both
            // lists before it is handed out.
            nativeAd.getAdInfo().getExtra().token = entry.getKey();
            prepareAd(nativeAd);
            if (nativeAd.getAdInfo().isBidding()) {
                // For a bidding ad already showing, the status is copied from the best ad left in
                // the pool after removal, or 0 when the pool is now empty.
                if (nativeAd.isAdShowing()) {
                    AdPresenter temp = null;
                    if (biddingAds.size() > 0) {
                        temp = biddingAds.get(0);
                    }
                    if (normalAds.size() > 0) {
                        AdPresenter tempAd = normalAds.get(0);
                        if (temp != null) {
                            if (tempAd.getAdInfo().getPrice() > temp.getAdInfo().getPrice()) {
                                temp = tempAd;
                            }
                        } else {
                            temp = tempAd;
                        }
                    }
                    int oldStatus = 0;
                    if (temp != null) {
                        oldStatus = temp.getAdInfo().getAdStatus();
                    }
                    nativeAd.getAdInfo().getExtra().winnerStatus = oldStatus;
                    nativeAd.setAdStatus(oldStatus);

                    int renderBiddingType = nativeAd.getAdInfo().getBiddingType();
                    // The render type is set from the ad's own bidding type.
                    nativeAd.getAdInfo().setRenderType(renderBiddingType);
                } else {
                    nativeAd.setAdStatus(nativeAd.getAdInfo().getAdStatus());
                }
            }
            // Act 2 marks a delivery and carries the request's original site id.
            reportAdResult(nativeAd, 2, "", getAdCount(), nativeAd.getAdInfo().getRequest().origSiteId + "", null, 0);

            if (AdSdk.AppDebug.enabled) {
                String message = "" +
                        nativeAd.getAdInfo().getSource() + " 是否是激励视频: "
                        + (nativeAd.getAdInfo().getRequest().adType == 11) + " 是否是插屏广告: "
                        + (nativeAd.getAdInfo().getRequest().adType == 13) + ""
                        + nativeAd.getAdInfo().getLogName() + ""
                        + nativeAd.getAdInfo().getLogDetail() + ""
                        + nativeAd.getAdInfo().getRequest().sourceConfig.sourceInfo.layer + ""
                        + nativeAd.getAdInfo().getRequest().sourceConfig.sourceInfo.layer + ""
                        + nativeAd.getAdInfo().isBidding() + ""
                        + nativeAd.getAdInfo().getEcpm() + ""
                        + nativeAd.getAdInfo().getPrice() + ""
                        + nativeAd.getAdInfo().getSettlePrice() + ""
                        + nativeAd.getAdInfo().getBidFloor();
            }
        }


        // The listener gets a one-element list, marked delivered before onLoaded is called.
        List<AdPresenter> presenterList = new ArrayList<>();

        presenterList.add(nativeAd);

        markDelivered(presenterList);

        entry.getValue().listener.onLoaded(presenterList);
    }

    /**
     * Removes the ad from both lists; a null ad is ignored.
     */
    private void prepareAd(AdPresenter nativeAd) {
        if (nativeAd == null) {
            return;
        }
        removeBiddingAd(nativeAd);
        removeNormalAd(nativeAd);
    }

    private synchronized void fillPool() {

        if (AdSdk.AppDebug.enabled) {
            String message = "" + getAdCount();
        }

        // Trimming happens only when the pool holds more than maxCacheCount ads.
        if (getAdCount() <= maxCacheCount) {
            return;
        }

        // tempMinAdCount is the number of normal ads reserved, capped at how many exist.
        int tempMinAdCount = minCacheCount;
        if (getNormalCount() < minCacheCount) {
            tempMinAdCount = getNormalCount();
        }

        synchronized (normalAds) {
            sortForTrim(normalAds);
        }
        List<AdPresenter> presenterList = new ArrayList<>();
        // The first minCacheCount normal ads in trim order are reserved; only later normals
        // compete with all bidding ads for the remaining slots.
        for (int i = minCacheCount; i < normalAds.size(); i++) {
            presenterList.add(normalAds.get(i));
        }

        presenterList.addAll(biddingAds);

        sortForTrim(presenterList);

        logBiddingAds(LOG_TAG);
        logNormalAds(LOG_TAG);

        List<AdPresenter> tempList = new ArrayList<>();
        // Candidates from index max minus reserved onward are evicted. With max 5, min 2, 4 normal
        // and 3 bidding ads, the candidates are 2 normals plus 3 bidding, and indexes 3 and 4 are
        // dropped, leaving 5.
        for (int i = maxCacheCount - tempMinAdCount; i < presenterList.size(); i++) {
            tempList.add(presenterList.get(i));
        }

        if (AdSdk.AppDebug.enabled) {
            String message = "" +
                    getAdCount() + ""
                    + minCacheCount + ""
                    + maxCacheCount + ""
                    + getNormalCount() + ""
                    + getBiddingCount();
        }

        // The first candidate after trim sorting is the reference winner for loss reports.
        AdPresenter targetNative = null;
        if (presenterList.size() > 0) {
            targetNative = presenterList.get(0);
        }
        for (AdPresenter ad : tempList) {
            int ecpm = 0;
            AdPresenter nativeAd = null;
            // Only evicted bidding ads get a loss report, priced against the reference ad, or 0
            // with an empty source when there is none.
            if (ad.getAdInfo().isBidding()) {
                String ecpmStr = "";
                if (targetNative != null) {
                    ecpm = targetNative.getAdInfo().getPrice();
                    ecpmStr = targetNative.getAdInfo().getSource();
                }

                BiddingReportBean report = AdPolicyHandler.computeBidResult(ad.getAdInfo().getAdStatus(), ad.getAdInfo().getSource(), ecpm, ecpmStr, ad.getAdInfo().isBidding());
                ad.reportClickResult(report.lossCode, 4, report.winPrice, report);
                ecpm = report.priceFactor;
                nativeAd = targetNative;
            }
            // Act 5 marks a trim; each evicted ad is reported and then removed from both lists.
            reportAdResult(ad, 5, ad.getAdInfo().getLoserInfo(), getAdCount(), "", nativeAd, ecpm);
            prepareAd(ad);
        }

        logBiddingAds(LOG_TAG);
        logNormalAds(LOG_TAG);

        if (AdSdk.AppDebug.enabled) {
            String message = "" + getAdCount();
        }
    }

    /**
     * Sorts a merged copy of both lists and passes the picked target to both apply methods; the
     * lists themselves are not reordered here.
     */
    private void refreshCache() {
        List<AdPresenter> temp = new ArrayList<>();
        temp.addAll(biddingAds);
        temp.addAll(normalAds);
        sortAds(temp);
        AdPresenter target = pickTarget(temp);
        applyBiddingTarget(target);
        applyNormalTarget(target);
    }

    /**
     * Removes only the first normal ad with an empty source, then stops.
     */
    private void removeEmptyAds() {
        synchronized (normalAds) {
            Iterator<AdPresenter> itr = normalAds.iterator();
            while (itr.hasNext()) {
                AdPresenter ad = itr.next();
                if ("".equals(ad.getAdInfo().getSource())) {
                    if (AdSdk.AppDebug.enabled) {
                    }
                    itr.remove();
                    break;
                }
            }
        }
    }

    @Override
    public void onAdReplaced(AdPresenter nativeAd, AdPresenter optimalAd) {
        super.onAdReplaced(nativeAd, optimalAd);
        int ecpm = 0;
        String ecpmStr = "";
        AdPresenter tempNativeAd = null;
        if (nativeAd.getAdInfo().isBidding()) {
            if (optimalAd != null) {
                ecpm = optimalAd.getAdInfo().getPrice();
                ecpmStr = optimalAd.getAdInfo().getSource();
            }
            BiddingReportBean report = AdPolicyHandler.computeBidResult(nativeAd.getAdInfo().getAdStatus(), nativeAd.getAdInfo().getSource(), ecpm, ecpmStr, nativeAd.getAdInfo().isBidding());
            nativeAd.reportClickResult(report.lossCode, 2, report.winPrice, report);
            ecpm = report.priceFactor;
            tempNativeAd = optimalAd;
        }
        // Act 4 marks a replacement; optimalAd is passed as the winner only for bidding ads.
        reportAdResult(nativeAd, 4, nativeAd.getAdInfo().getLoserInfo(), getAdCount(), "", tempNativeAd, ecpm);

        if (AdSdk.AppDebug.enabled) {
            String message = "" +
                    nativeAd.getAdInfo().getLogName() + ""
                    + nativeAd.getAdInfo().getLogDetail();
        }
    }

    private void reportAdResult(AdPresenter response, int poolAct, String poolLoser, int poolSize, String origSiteId, AdPresenter biddingSuccessResponse, int priceFactor) {
        // Nothing is reported for a null ad or when the pool config disables reporting; with no
        // pool config, reporting goes ahead.
        if (response == null || (poolConfig != null && !poolConfig.settings.reportEnabled)) {
            return;
        }

        // When an ad enters the pool (act 1), its report info is built with the source as token,
        // and the reward flag is 1 only for type 11.
        if (poolAct == 1) {
            boolean incentiveVideo = response.getAdInfo().getRequest().adType == 11;
            String adClientId = "";
            String requestId = "";
            String ecpmStr = "";
            String token = response.getAdInfo().getSource();
            String tacticsId = "";
            response.getAdInfo().getExtra().reportInfo = AdCacheUtil.buildReportInfo(token, adClientId, requestId, ecpmStr, tacticsId, response.getAdInfo().getAdStyle() + "", response.getAdInfo().getMaterialType(), incentiveVideo ? 1 : 0, response.getAdInfo().getReportTag());
        }

        // Acts used in this class are 1 on entering the pool, 2 on delivery, 4 on replacement, 5
        // on trim and 7 on floor rejection; pool limits and size are sent as strings.
        AdReporter.reportPoolEvent(response, poolAct + "", poolLoser, maxCacheCount + "", poolSize + "", origSiteId, minCacheCount + "", biddingSuccessResponse, priceFactor);
    }

    /**
     * Calling it repeatedly is harmless, since the field is cleared after cancelling.
     */
    public void cancelScheduledTask() {
        if (scheduledTask != null) {
            scheduledTask.cancel();
            scheduledTask = null;
        }
    }

    public boolean hasMinAds() {
        return getAdCount() >= minCacheCount;
    }

    public boolean hasFullCache() {
        return getAdCount() >= maxCacheCount;
    }

    @Override
    public void startSecondLayer(Context context) {
        if (AdSdk.AppDebug.enabled) {
            String message = "" + poolConfig.settings.poolId;
        }

        // Drops any timer left from an earlier call before a strategy decides what to do.
        cancelScheduledTask();

        // Strategy 1 starts the second layer as-is.
        if (strategy == 1) {
            super.startSecondLayer(context);
        } else if (strategy == 2) {
            // Strategy 2 serves the waiting entry from cache if the second layer has not yet
            // started and the pool holds ads; otherwise it starts the second layer.
            refreshCache();
            if (!isSecondLayerTriggered() && hasCachedAds()) {
                deliverAds();
            } else {
                super.startSecondLayer(context);
            }
        } else if (strategy == 4) {
            // Strategy 4 delivers from cache under the same condition but does not start the
            // second layer.
            refreshCache();
            if (!isSecondLayerTriggered() && hasCachedAds()) {
                deliverAds();
            }
        } else {
            // Any other strategy starts the second layer and, for a live entry, schedules
            // deliverAds on a background dispatcher 3000 ms later; an earlier delivery cancels
            // that timer.
            super.startSecondLayer(context);
            if (currentEntry != null && !currentEntry.cancelled) {
                this.scheduledTask = AdFlowFactory.schedule(Dispatcher.BACKGROUND, this::deliverAds, 3000L);
            }
        }
    }
}
