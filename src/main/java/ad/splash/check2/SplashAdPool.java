/*
 * Collects splash, native, feed and interstitial ad responses from a tiered load into a shared
 * pool, then picks one winner to hand to the current loader's listener. startLoad posts two
 * delayed callbacks. handleResponse drops filtered ads and bidding ads below their floor, and adds
 * the rest to adPool. The timeouts and onLevelEnd then either load the next level or call matchAd.
 * matchAd sorts the pool, removes the head, tells bidding winners their price, reports it, and
 * then trims the leftover pool to maxCacheSize, notifying each bidding ad it drops that it lost.
 * All pool changes happen while holding the adPool monitor, because results arrive from several
 * sources.
 */
package ad.splash.check2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;
import com.evveza.common.YYScreenUtil;

import app.sdk.AdSdk;
import app.ad.sdk.base.config.AdPoolConfig;
import app.ad.sdk.base.config.AdSource;
import app.ad.sdk.base.config.AdSourceInfo;
import app.ad.sdk.base.error.ErrorMessages;
import app.ad.sdk.base.loader.AdLoader;
import app.ad.sdk.base.loader.pool.BasePoolLoader;
import app.ad.sdk.base.loader.strategy.BiddingLoadStrategy;
import app.ad.sdk.base.request.AdRequestConfig;
import ad.core2.AdInfo;
import app.ad.sdk.base.response.AdResponse;
import app.ad.sdk.base.response.group.splash.SplashAdWrapper;
import app.sdk.ad.core.response.nativead.NativeAdResponse;
import app.ad.sdk.base.response.splash.SplashAdResponse;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.sdk.bid.result.BidResult;
import app.ad.sdk.biz.config.AppUnionAdConfig;
import app.ad.sdk.platform.custom.adapter.response.FilterableAdResponse;
import app.ad.sdk.price.BidPriceCalculator;
import app.ad.sdk.report.AdReporter;
import app.ad.sdk.util.AdFilterUtil;
import app.ad.sdk.util.AdTypeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps state across one load: the chosen currentAd, the timeout flag and the per-level count of
 * non-bidding ads. Once currentAd is set, later matches and uncontrollable loads are ignored until
 * release clears it.
 */
public class SplashAdPool extends BasePoolLoader<AdResponse> {

    /**
     * Log tag used by every debug log call in this class.
     */
    public static final String TAG = "CheckSplashInfo";

    /**
     * 是否可以匹配广告
     */
    public boolean biddingTimeUp = false;

    /**
     * Default pool cap, replaced by the configured maxCount in initConfig. After each match,
     * trimPoolToMax drops any ad at index maxCacheSize or beyond.
     */
    public int maxCacheSize = 10;
    /**
     * Both timeouts are in milliseconds. They are measured from startLoad and used as postDelayed
     * delays.
     */
    public int biddingTimeoutMs = 5000;
    public int racingTimeoutMs = 4000;

    /**
     * Reset to zero by loadLevel and raised in handleResponse. Zero at level end means no usable
     * non-bidding ad came back, so onLevelEnd may move on to the next level instead of matching.
     */
    public int nonBiddingAdCount = 0;
    /**
     * Told only about ads delivered through onUncontrollableAdLoaded; cleared by release.
     */
    public UncontrollableSplashLoadListener uncontrollableListener;

    /**
     * The ad chosen for display; non-null means the match is done.
     */
    public AdResponse currentAd;

    /**
     * When true, startLoad does nothing unless the site config enables cold-start splash.
     */
    private boolean coldStartSplash;

    /**
     * Sends a splash report only when the strategy is bidding and the site has reporting enabled.
     * The action code, cap, pool size and slot sortIndex are sent as strings, together with an
     * optional competing ad and its price factor.
     */
    private void reportAdEvent(AdResponse ad, int action, int poolSize, AdResponse extraSkipAd,
                               int extraPrice) {
        if (strategy instanceof BiddingLoadStrategy) {
            if (siteConfig != null && siteConfig.settings.reportEnabled) {
                AdReporter.reportSplash(ad, String.valueOf(action),
                        ad.getAdInfo().getReportId(), String.valueOf(maxCacheSize), String.valueOf(poolSize),
                        String.valueOf(ad.getAdInfo().getSlot().sortIndex),
                        String.valueOf(0), extraSkipAd, extraPrice);
            }
        }
    }

    /**
     * Fixed per-level timeout of 2000, whatever the site config says.
     */
    @Override
    public int getLevelTimeout() {
        return 2000;
    }

    @Override
    public void initConfig(Context context, boolean init) {
        super.initConfig(context, init);
        // The start notice goes to the loader entry found with false, before any config check, so
        // it is sent even when siteConfig is null.
        Map.Entry<Integer, AdLoader<AdResponse>> entry = getLoaderEntry(false);
        if (entry != null) {
            entry.getValue().listener.onStart();
        }
        // With no site config, the defaults stay: cap 10, bidding 5000 ms and racing 4000 ms.
        if (siteConfig == null) {
            return;
        }
        AdPoolConfig adPoolInfo = siteConfig.settings.poolConfig;
        if (adPoolInfo != null) {
            maxCacheSize = adPoolInfo.maxCount;
        }

        if (strategy instanceof BiddingLoadStrategy) {
            // Config timeouts are in seconds. For example, biddingTimeout 3 gives 3000 ms, and 0
            // or a negative value falls back to 5000.
            biddingTimeoutMs = siteConfig.settings.biddingTimeout * 1000;
            biddingTimeoutMs = biddingTimeoutMs > 0 ? biddingTimeoutMs : 5000;

            // A racing value of 0 falls back to 3000 ms, not the field default of 4000.
            racingTimeoutMs = siteConfig.settings.racingTimeout * 1000;
            racingTimeoutMs = racingTimeoutMs > 0 ? racingTimeoutMs : 3000;
        } else {
            // Non-bidding strategies always race at 4000 ms but keep the current biddingTimeoutMs.
            // onRacingTimeout does nothing for them.
            racingTimeoutMs = 4000;
        }

        String timeoutInfo = "" + biddingTimeoutMs + " 竞价抢栈时间: " + racingTimeoutMs;
    }

    /**
     * Each batch is screened and pooled first. Then, if a timeout already passed with an empty
     * pool, the batch is matched at once.
     */
    @Override
    public void onAdsLoaded(List<AdResponse> responses) {
        for (AdResponse response : responses) {
            handleResponse(response);
        }

        matchOnBiddingTimeout();
    }

    /**
     * Either drops the response, reporting why, or adds it to the pool. Only the blocked, filtered
     * and below-floor cases return early.
     */
    private void handleResponse(AdResponse response) {
        // Native ads are checked against the global union block config. Action 9 is reported for
        // blocked native ads and for filtered adapter responses alike.
        if (response instanceof NativeAdResponse) {
            AppUnionAdConfig config = AppUnionAdConfig.getInstance();
            NativeAdResponse ad = (NativeAdResponse) response;
            if (AdFilterUtil.isBlocked(config, ad)) {
                if (AdSdk.config.debug) {
                    AdInfo bean = response.getAdInfo();
                    String appName = "";
                    if (ad.getAppInfo() != null) {
                        appName = ad.getAppInfo().appName;
                    }
                    String logStr =
                            "" + bean.getCodeId() + "" + bean.getSourceName() + "" + bean.getSourceType() + ""
                                    + bean.getAdStyle() + ""
                                    + bean.getEcpm() + "" + bean.getLevel() + "" + bean.getSortPrice() + ""
                                    + bean.getFloorPrice() + ""
                                    + bean.getSlot().sourceInfo.source.level + "" + ad.getTitle() + "" + ad.getDesc() + ""
                                    + appName;
                }
                reportAdEvent(response, 9, getPoolSize(), null, 0);
                return;
            }
        } else if (response instanceof FilterableAdResponse) {
            // Filterable responses decide their own filtering through isFiltered.
            if (((FilterableAdResponse) response).isFiltered()) {
                reportAdEvent(response, 9, getPoolSize(), null, 0);
                return;
            }
        }

        // The floor check applies only when both the strategy and the ad are bidding. Non-bidding
        // ads are pooled whatever their eCPM.
        if (strategy instanceof BiddingLoadStrategy && response.getAdInfo().isBidding()) {
            // For example, an eCPM of 80 against a floor of 100 is rejected here and never pooled.
            if (response.getAdInfo().getEcpm() < response.getAdInfo().getFloorPrice()) {
                if (AdSdk.config.debug) {
                    String logStr =
                            "" + response.getAdInfo().getCodeId() + "" + response.getAdInfo().getEcpm() + ""
                                    + response.getAdInfo().getFloorPrice() + "" + response.getAdInfo().getSortPrice() + ""
                                    + response.getAdInfo().getSlot().sourceInfo.source.level + ""
                                    + response.getAdInfo().getLevel() + "" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                                    Locale.CHINA).format(new Date(response.getAdInfo().getLoadTime()));
                    YYLog.logD(TAG, logStr);
                }

                // The code id is passed as both loser and winner id, with the floor as the
                // competing price.
                String rit = response.getAdInfo().getCodeId();
                BidResult result =
                        BidPriceCalculator.calculate(response.getAdInfo().getBiddingPrice(), rit,
                                response.getAdInfo().getFloorPrice(), rit,
                                response.getAdInfo().isBidding());
                // Loss reason 0 marks a below-floor rejection. Report action 7 carries the ad
                // itself as the skip ad, with the calculated price factor.
                response.notifyLoss(result.price, 0, result.winner, result);
                reportAdEvent(response, 7, getPoolSize(), response, result.priceFactor);
                return;
            }
        }

        if (AdSdk.config.debug) {
            YYLog.logD(TAG, "" + response.getAdInfo().getCodeId() + " 是否是竞价广告: " + response.getAdInfo().isBidding()
                    + "" + response.getAdInfo().getEcpm() + "" + response.getAdInfo().getFloorPrice() + ""
                    + response.getAdInfo().getSortPrice() + ""
                    + response.getAdInfo().getSlot().sourceInfo.source.level + "" + response.getAdInfo().getLevel() + ""
                    + response.getAdInfo().getSourceName() + ""
                    + response.getAdInfo().getSourceType() + "" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.CHINA).format(new Date(response.getAdInfo().getLoadTime())));
        }

        // Counting and adding happen under the same lock as matching and trimming, so a match
        // never sees a half-added ad.
        synchronized (adPool) {
            // Under bidding, only non-bidding ads count toward nonBiddingAdCount; under other
            // strategies every pooled ad counts.
            if (strategy instanceof BiddingLoadStrategy) {
                if (!response.getAdInfo().isBidding()) {
                    nonBiddingAdCount++;
                }
            } else {
                nonBiddingAdCount++;
            }
            adPool.add(response);
            reportAdEvent(response, 1, getPoolSize(), null, 0);
        }
    }

    /**
     * Runs after each loaded batch. It matches only if the timeout flag is set and something is
     * now in the pool.
     */
    private void matchOnBiddingTimeout() {
        if (biddingTimeUp && getPoolSize() > 0) {
            if (AdSdk.config.debug) {
                YYLog.logD(TAG, "到达比价时间，广告池数量大于0，在抢栈情况下，匹配广告: ");
            }
            matchAd(true);
        }
    }

    /**
     * Under bidding, the bidding deadline forces a match that may end the load with an error.
     * Other strategies only set the flag, so the next loaded batch is matched.
     */
    private void onBiddingTimeout() {
        boolean debug = AdSdk.config.debug;
        if (strategy instanceof BiddingLoadStrategy) {
            matchAd(true);
        } else {
            biddingTimeUp = true;
        }
    }

    /**
     * Racing deadline: bidding strategies try a match without ending. If the pool is empty,
     * matchAd sets biddingTimeUp so the first later batch wins.
     */
    private void onRacingTimeout() {
        boolean debug = AdSdk.config.debug;
        if (strategy instanceof BiddingLoadStrategy) {
            matchAd(false);
        }
    }

    /**
     * Returns false at once for an empty pool. Otherwise it refreshes the pool, which may drop
     * invalid ads, and answers from the size left.
     */
    public boolean hasValidAd() {
        int poolSize = getPoolSize();
        if (AdSdk.config.debug) {
            String logStr = "" + poolSize;
        }
        if (poolSize <= 0) {
            return false;
        }
        if (AdSdk.config.debug) {
            for (AdResponse ad : adPool) {
                String logStr = "" + ad.getAdInfo().getCodeId() + " 广告是否有效: " + ad.isValid();
            }
        }
        refreshPool();
        poolSize = getPoolSize();
        if (AdSdk.config.debug) {
            String logStr = "" + poolSize;
        }
        return poolSize > 0;
    }

    /**
     * Debug only: logs each pooled ad's id, bidding flag, prices, source and load time.
     */
    private void logPoolAds() {
        if (AdSdk.config.debug) {
            for (AdResponse data : adPool) {
                YYLog.logI(TAG, "" + data.getAdInfo().getCodeId() + " 是否是竞价广告: " + data.getAdInfo().isBidding() + ""
                        + data.getAdInfo().getEcpm() + "" + data.getAdInfo().getFloorPrice() + ""
                        + data.getAdInfo().getSourceName() + ""
                        + data.getAdInfo().getSourceType() + "" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                        Locale.CHINA).format(new Date(data.getAdInfo().getLoadTime())));
            }
        }
    }

    /**
     * 从广告池中移除该广告
     */
    private void removeFromPool(AdResponse ad) {
        // Ignores null so callers need no check.
        if (ad == null) {
            return;
        }
        adPool.remove(ad);
    }

    /**
     * 将广告池移除最大缓存之外的广告
     */
    private void trimPoolToMax() {
        // Assumes the pool is already sorted, as it is when called from matchAd, so the ads past
        // the cap are the lowest ranked.
        synchronized (adPool) {
            if (AdSdk.config.debug) {
                YYLog.logD(TAG, "removeMaxAd 当前列表数量: " + getPoolSize() + " 最大缓存数量: " + maxCacheSize);
            }

            int i = 0;

            // The pool head is taken as the winner against which every dropped bidding ad is
            // priced.
            AdResponse selectAd = null;
            if (getPoolSize() > 0) {
                selectAd = adPool.get(0);
            }
            // The index i counts every ad, including removed ones, because removal happens through
            // the iterator. For example, with a cap of 10 and 12 ads, indices 10 and 11 are
            // removed.
            for (Iterator<AdResponse> iterator = adPool.iterator(); iterator.hasNext(); i++) {
                AdResponse ad = iterator.next();
                if (i >= maxCacheSize) {
                    AdResponse nBestEcpmAd = null;
                    int price = 0;
                    // Only bidding ads receive a loss notice (reason 4) and a head-based price
                    // factor. Non-bidding ones are reported with no winner and price 0.
                    if (ad.getAdInfo().isBidding()) {
                        String requestId = "";
                        int ecpm = 0;
                        // With an empty head, the competing price is 0 and the winner id is empty.
                        if (selectAd != null) {
                            ecpm = selectAd.getAdInfo().getSortPrice();
                            requestId = selectAd.getAdInfo().getCodeId();
                        }

                        BidResult result =
                                BidPriceCalculator.calculate(ad.getAdInfo().getBiddingPrice(), ad.getAdInfo().getCodeId(),
                                        ecpm, requestId, ad.getAdInfo().isBidding());
                        ad.notifyLoss(result.price, 4, result.winner, result);
                        nBestEcpmAd = selectAd;
                        price = result.priceFactor;
                    }
                    // Action 5 is reported before removal, so the pool size sent still includes
                    // this ad.
                    reportAdEvent(ad, 5, getPoolSize(), nBestEcpmAd, price);
                    if (AdSdk.config.debug) {
                        String logStr =
                                "" + ad.getAdInfo().getCodeId() + " 是否是竞价广告: " + ad.getAdInfo().isBidding() + ""
                                        + ad.getAdInfo().getEcpm() +
                                        "" + ad.getAdInfo().getFloorPrice() + "" + ad.getAdInfo().getSourceName() + ""
                                        + ad.getAdInfo().getSourceType() + ""
                                        + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                                        Locale.CHINA).format(new Date(ad.getAdInfo().getLoadTime()));
                        YYLog.logD(TAG, logStr);
                    }
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // looping over adPool.
                    iterator.remove();
                }
            }
            logPoolAds();
        }
    }

    /**
     * The siteId argument is ignored; the count is this pool's size.
     */
    @Override
    public int getCacheCount(int siteId) {
        return adPool.size();
    }

    /**
     * After the base handling, the error is forwarded to the listener of the loader entry found
     * with false, if any.
     */
    @Override
    public void onLoadError(int code, String message) {
        super.onLoadError(code, message);
        Map.Entry<Integer, AdLoader<AdResponse>> entry = getLoaderEntry(false);
        if (entry == null) {
            return;
        }
        entry.getValue().listener.onError(code, message);
    }

    /**
     * Slot errors are only logged in debug mode. They do not change the pool or the level count.
     */
    @Override
    public void onAdSlotError(int code, String msg, AdSlot adSlot) {
        if (AdSdk.config.debug) {
            String logStr =
                    "" + adSlot.sourceInfo.source.cp + "" + code + "" + msg + "" + (adSlot.adType == 11) +
                            " 是否是插屏广告: " + (adSlot.adType == 13) + " placeId: " + adSlot.sourceInfo.source.placeId + ""
                            + adSlot.sourceInfo.source.level + "" + adSlot.sourceInfo.source.level + ""
                            + adSlot.sourceInfo.isRepeatable();
            YYLog.logD(TAG, logStr);
        }
    }

    /**
     * The first uncontrollable ad wins: it becomes currentAd, stops further loading and goes
     * straight to the listener. It skips the pool, reports and bid notices.
     */
    @Override
    public void onUncontrollableAdLoaded(AdResponse response) {
        if (currentAd != null) {
            return;
        }
        currentAd = response;
        stopLoading();
        UncontrollableSplashLoadListener listener = uncontrollableListener;
        if (listener != null) {
            // The cast requires the response to be a SplashAdResponse whenever a listener is set,
            // or a ClassCastException is thrown.
            listener.onAdLoaded((SplashAdResponse) currentAd);
        }
    }

    /**
     * Destroys the chosen ad and drops the listener after base cleanup, so a reused pool starts
     * with no current ad.
     */
    @Override
    public void release() {
        super.release();
        if (currentAd != null) {
            currentAd.destroy();
            currentAd = null;
        }
        uncontrollableListener = null;
    }

    @Override
    public void startLoad(Context context) {
        if (AdSdk.isAdDisabled()) {
            return;
        }

        // siteConfig is dereferenced only for cold-start loads, because of the short-circuit.
        if (coldStartSplash && !siteConfig.isColdStartEnabled()) {
            return;
        }

        super.startLoad(context);

        if (AdSdk.config.debug) {
            String logStr = "" + siteConfig.settings.siteName;
        }

        // The flag is cleared before the callbacks are posted, so a flag left over from a previous
        // load cannot trigger an early match.
        biddingTimeUp = false;
        // Both callbacks go through the shared weakHandler and are not cancelled here. They rely
        // on matchAd's currentAd and isFinished checks to do nothing once a winner exists.
        YYHandler.getInstance().weakHandler.postDelayed(this::onBiddingTimeout,
                biddingTimeoutMs);
        // When both timeouts are equal, only the bidding callback is posted, and it does the
        // match.
        if (biddingTimeoutMs != racingTimeoutMs) {
            YYHandler.getInstance().weakHandler.postDelayed(this::onRacingTimeout,
                    racingTimeoutMs);
        }
    }

    /**
     * After base handling, a level with no non-bidding ads goes on to the next level, unless it
     * was the last. The same holds for non-bidding strategies that have already shown an ad.
     * Otherwise it matches now.
     */
    @Override
    public void onLevelEnd() {
        super.onLevelEnd();
        if (nonBiddingAdCount <= 0 && !isLastLevel() && (strategy instanceof BiddingLoadStrategy || currentAd == null)) {
            if (AdSdk.config.debug) {
                YYLog.logE(TAG, "当前请求阶中没有保价返回广告，直接请求下一阶: "
                        + strategy.getClass().getSimpleName());
            }
            // Loading the next level resets nonBiddingAdCount, and it reuses the original request
            // config.
            loadLevel(appContext, loadRequest.requestConfig);
        } else {
            if (AdSdk.config.debug) {
                YYLog.logE(TAG, "当前层请求结束，匹配广告: ");
            }
            // The match ends the load: an empty pool becomes a no-ad error if the load is
            // finished.
            matchAd(true);
        }
    }

    /**
     * immEnd chooses what an empty pool means. If true, a no-ad error 20005 is sent when the load
     * is finished. If false, biddingTimeUp is set so the next arrival is matched.
     */
    public void matchAd(boolean immEnd) {
        if (currentAd != null) {
            return;
        }
        if (isFinished()) {
            return;
        }

        if (AdSdk.config.debug) {
            YYLog.logD(TAG, "移除之前广告池广告数量: " + getPoolSize());
        }
        // Refreshing first lets invalid ads drop out before the empty check.
        refreshPool();
        if (getPoolSize() <= 0) {
            if (immEnd) {
                Map.Entry<Integer, AdLoader<AdResponse>> adapter = getLoaderEntry(true);
                if (isFinished() && adapter != null && adapter.getValue() != null) {
                    adapter.getValue().listener.onError(20005, ErrorMessages.NO_AD);
                }
            } else {
                if (AdSdk.config.debug) {
                    YYLog.logD(TAG, "到达比价时间，广告池数量为0，执行抢栈逻辑: ");
                }
                biddingTimeUp = true;
            }
            return;
        }
        // The winner goes to the loader entry found with true. A missing or already finished entry
        // leaves the pool untouched.
        Map.Entry<Integer, AdLoader<AdResponse>> adapter = getLoaderEntry(true);
        if (adapter == null) {
            return;
        }
        if (adapter.getValue().finished) {
            return;
        }

        if (AdSdk.config.debug) {
            YYLog.logD(TAG, "移除之后广告池广告数量: " + getPoolSize());
        }
        // Cleared before the winner is chosen, so later batches do not start a second match.
        biddingTimeUp = false;
        synchronized (adPool) {
            logPoolAds();

            sortPool(adPool);

            // The head after sorting is the winner. It is removed before the second price is read,
            // so adPool.get(0) is the runner-up.
            AdResponse result = adPool.get(0);
            removeFromPool(result);
            if (result.getAdInfo().isBidding()) {
                // Second-price example: sorted bids 500 and 300 give the winner a win notice at
                // 300, stored as secondPrice before the final price is computed. With no
                // runner-up, the price is 0.
                if (result.useSecondPrice()) {
                    int price = 0;
                    if (adPool.size() > 0) {
                        price = adPool.get(0).getAdInfo().getBiddingPrice();
                    }

                    result.getAdInfo().getExtra().secondPrice = price;
                    result.notifyWin(price);

                    int ecpm = result.getAdInfo().calcFinalPrice();
                    result.getAdInfo().setFinalPrice(ecpm);
                } else {
                    // First-price winners are told their own bidding price; non-bidding winners
                    // get no win notice.
                    result.notifyWin(result.getAdInfo().getBiddingPrice());
                }
            }

            if (AdSdk.config.debug) {
                String logStr =
                        "" + result.getAdInfo().getCodeId() + " 是否是竞价广告: " + result.getAdInfo().isBidding() + ""
                                + result.getAdInfo().getEcpm() +
                                "" + result.getAdInfo().getFloorPrice() + "" + result.getAdInfo().getSortPrice() + ""
                                + result.getAdInfo().getLevel() + ""
                                + result.getAdInfo().getSourceName() + "" + result.getAdInfo().getSourceType() + ""
                                + new SimpleDateFormat("yyyy-MM-dd" +
                                " HH:mm:ss", Locale.CHINA).format(new Date(result.getAdInfo().getLoadTime()));
                YYLog.logD(TAG, logStr);
            }
            currentAd = result;

            // Splash type code: 100 or 101 for splash responses, where renderType 2 gives 101, and
            // 102 or 103 for native ones, where express gives 103. Any other kind gets 0.
            int splashAdType = 0;
            if (currentAd instanceof SplashAdResponse) {
                if (currentAd.getAdInfo().getSlot().renderType == 2) {
                    splashAdType = 101;
                } else {
                    splashAdType = 100;
                }
            } else if (currentAd instanceof NativeAdResponse) {
                if (currentAd.getAdInfo().getExtra().isExpress) {
                    splashAdType = 103;
                } else {
                    splashAdType = 102;
                }
            }

            // The winner is reported with action 2 after removal, so the pool size sent excludes
            // it.
            reportAdEvent(result, 2, getPoolSize(), null, 0);
            // The type and show mode 0 are set only on SplashAdWrapper instances; other winners
            // keep theirs.
            if (result instanceof SplashAdWrapper) {
                ((SplashAdWrapper) result).setSplashType(splashAdType);
                ((SplashAdWrapper) result).setShowMode(0);
            }

            List<AdResponse> loadResult = new ArrayList<>();
            // The loader key is stored as levelIndex so the listener knows which level produced
            // the ad.
            result.getAdInfo().getExtra().levelIndex = adapter.getKey();
            loadResult.add(result);
            adapter.getValue().listener.onLoaded(loadResult);
            // The leftover ads are kept for later requests, then cut to maxCacheSize with loss
            // notices.
            updatePool(adPool);
            trimPoolToMax();
        }
    }

    /**
     * Sorts the pool, finds the reserved ad, and passes it to removeInvalidAds, all under the pool
     * lock.
     */
    public void refreshPool() {
        synchronized (adPool) {
            sortPool(adPool);
            AdResponse nextAd = findReservedAd(adPool);
            removeInvalidAds(adPool, nextAd);
        }
    }

    /**
     * Called when a pooled ad loses to optimalAd. Bidding losers get a loss notice (reason 2)
     * priced against the winner's sort price, or 0 with an empty winner id if there is none.
     */
    @Override
    public void onCompeteFailed(AdResponse nativeAd, AdResponse optimalAd) {
        super.onCompeteFailed(nativeAd, optimalAd);
        boolean bidding = nativeAd.getAdInfo().isBidding();
        int optimalPrice = 0;
        AdResponse winnerAd;
        int price;
        if (bidding) {
            String winnerCodeId;
            if (optimalAd != null) {
                optimalPrice = optimalAd.getAdInfo().getSortPrice();
                winnerCodeId = optimalAd.getAdInfo().getCodeId();
            } else {
                winnerCodeId = "";
            }
            BidResult result =
                    BidPriceCalculator.calculate(nativeAd.getAdInfo().getBiddingPrice(), nativeAd.getAdInfo().getCodeId(),
                            optimalPrice, winnerCodeId, nativeAd.getAdInfo().isBidding());
            nativeAd.notifyLoss(result.price, 2, result.winner, result);
            price = result.priceFactor;
            winnerAd = optimalAd;
        } else {
            winnerAd = null;
            price = 0;
        }
        // Action 4 is reported with the winner and price factor for bidding ads, or with neither
        // for non-bidding ones.
        reportAdEvent(nativeAd, 4, getPoolSize(), winnerAd, price);
    }

    /**
     * Splash responses show themselves with the next intent. Any other current ad, or none, starts
     * the intent at once and finishes the splash activity.
     */
    public void showAd(Activity activity, Intent intent) {
        if (currentAd instanceof SplashAdResponse) {
            ((SplashAdResponse) currentAd).showSplash(intent, activity);
        } else {
            activity.startActivity(intent);
            activity.finish();
        }
    }

    public void setColdStartSplash(boolean coldStartSplash) {
        this.coldStartSplash = coldStartSplash;
    }

    public void setUncontrollableListener(UncontrollableSplashLoadListener listener) {
        this.uncontrollableListener = listener;
    }

    @Override
    public int getPoolSize() {
        return adPool.size();
    }

    /**
     * Builds one slot per usable source of the current level and dispatches it to the matching
     * load call.
     */
    @Override
    public void loadLevel(Context context, AdRequestConfig config) {
        super.loadLevel(context, config);
        // The counter is reset after the base load, so onLevelEnd judges only this level's
        // results.
        nonBiddingAdCount = 0;
        List<AdSourceInfo> sourceInfoList = getSourceList(siteId);
        // An empty source list, or a null config or context, sends no requests, though the counter
        // is still reset.
        if (sourceInfoList.size() <= 0 || config == null || context == null) {
            return;
        }
        if (strategy instanceof BiddingLoadStrategy) {
            // Under bidding, if the first source is repeatable, the list from a second
            // getSourceList call for the same site is appended to it.
            if (sourceInfoList.get(0).isRepeatable()) {
                List<AdSourceInfo> originalSourceInfoList = getSourceList(siteId);
                if (originalSourceInfoList != null) {
                    sourceInfoList.addAll(originalSourceInfoList);
                }
            }
        }
        int screenWidthPx = YYScreenUtil.getWidth(context);
        int screenHeightPx = YYScreenUtil.getHeight(context);
        List<AdSlot> slotConfigs = new ArrayList<>();
        for (int i = 0; i < sourceInfoList.size(); i++) {
            AdSourceInfo sourceInfo = sourceInfoList.get(i);
            AdSource sourceFilter =
                    sourceInfo.source;
            int adType = sourceFilter.adType;
            // An ad type of 0 is treated as 10. For example, a source with type 0 ends up in
            // loadSplash.
            if (adType == 0) {
                adType = 10;
            }
            // Types 11, 12, 14, 15, 16 and 69 get no slot here.
            if (adType != 11 && adType != 12 && adType != 14 && adType != 15
                    && adType != 16 && adType != 69) {
                String creatorClassName = null;
                // Only toutiao sources under a bidding strategy get a creator class name; every
                // other source passes null.
                if (strategy instanceof BiddingLoadStrategy) {
                    if ("toutiao".equals(sourceFilter.cp)) {
                        creatorClassName = ((BiddingLoadStrategy) strategy).getCreatorClassName(sourceInfo.source);
                    }
                }

                AdSlot slotConfig =
                        createSlotBuilder(sourceInfo, config,
                                adType, screenWidthPx, screenHeightPx, creatorClassName).build();
                // Each slot key is registered before any load starts.
                addSlotKey(slotConfig.slotKey);
                slotConfigs.add(slotConfig);
                if (AdSdk.config.debug) {
                    String logStr = "" + slotConfig.sourceInfo.source.cp + " placeId: "
                            + slotConfig.sourceInfo.source.placeId + ""
                            + slotConfig.sourceInfo.source.priority + "" + slotConfig.sourceInfo.source.level + ""
                            + slotConfig.sourceInfo.source.appId + "" +
                            slotConfig.sourceInfo.source.priority + ""
                            + AdTypeUtil.typeName(slotConfig.sourceInfo.source.adType) +
                            "" + AdTypeUtil.styleName(slotConfig.sourceInfo.source.style, siteId);
                    YYLog.logE(TAG, logStr);
                }
            }
        }
        // Dispatch by slot type: 13 is loaded as an interstitial, 10 as a splash, and every other
        // allowed type as a feed.
        for (AdSlot slotConfig : slotConfigs) {

            if (slotConfig.adType == 13) {
                loadInterstitial(slotConfig);
            } else if (slotConfig.adType == 10) {
                loadSplash(slotConfig);
            } else {
                loadFeed(slotConfig);
            }
        }
    }

}
