/*
 * Holds loaded ad presenters in the base loader's pendingAds and readyAds lists plus five extra
 * pools, and hands them out to waiting requests for sites 5 and 15. Ads arrive through onAdsLoaded
 * and acceptResponses, which drop blocked-word hits and bidding ads priced under their floor, then
 * route the rest into a pool and stamp the matching poolTag on the ad's extra. refreshAds drives
 * each cycle: it prunes every pool, reloads through loadAds when no new plain ads came in, serves
 * the waiting entry through dispatchFromPool, and then either loads more or trims overflow with
 * refillFromPools. Every ad handed out passes through registerAd, which takes it out of the pool
 * its poolTag names, and then through finalizeAdForSite, which sets its win price and reports a
 * pool event.
 */
package app.ad.pool;

import android.content.Context;

import com.evveza.common.YYLog;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.executor.DefaultExecutorSupplier;
import com.evveza.common.executor.Priority;
import com.evveza.common.executor.PriorityRunnable;

import app.sdk.AdSdk;
import app.ad.sdk.core.config.AdBean;
import app.ad.sdk.core.config.AdSourceConfig;
import app.ad.sdk.core.config.AdSourceInfo;
import app.ad.sdk.core.error.AdErrorCodes;
import com.evveza.ad.manager.AdLoadCallback;
import com.evveza.ad.manager.AdLoaderEntry;
import app.sdk.ad.base.load.flag.RequestFlag;
import app.ad.sdk.view.manager.strategy.AdPoolDelegate;
import app.ad.sdk.view.manager.strategy.AdRefillPolicy;
import app.ad.sdk.view.manager.strategy.AdSignalProvider;
import app.ad.sdk.core.loader.pool.AdPoolLoader;
import app.ad.core.base.loader.report.AdEventReporter;
import app.ad.sdk.core.manager.report.AdFailReporter;
import ad.core2.AdInfo;
import ad.core2.AdPresenter;
import ad.core.state.AdExtra;
import ad.core.state.impl.AdViewPresenter;
import app.ad.sdk.core.response.banner.TemplateBannerAd;
import ad.core.base.NativeAdApi;
import app.ad.info.AdAppInfo;
import app.ad.sdk.core.response.interstitial.TemplateInterstitialAd;
import app.sdk.ad.base.request.AdRequestItem;
import ad.sdk.request.AdRequest;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.sdk.policy.AdPolicyHandler;
import app.ad.core.feature.config.AdConfigManager;
import app.ad.sdk.manager.config.MixtureConfig;
import ad.clicklimit.ClickLimit;
import app.ad.sdk.manager.pool.shared.counter.PoolCounter;
import app.ad.sdk.manager.pool.shared.counter.rule.AdPoolRules;
import app.ads.sdk.report.bidding.BiddingReportBean;
import ad.fullscreen.AdPriorityManager;
import ad.fullscreen.FullScreenAdFilter;
import ad.fullscreen.FullScreenAdManager;
import app.ad.sdk.report.AdReporter;
import app.ad.sdk.util.AdCacheUtil;
import app.ad.sdk.util.AdFormatUtils;
import app.ad.sdk.util.AdLogger;
import app.ad.cover.CpSwitch;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 信息流广告管理类。
 */
public class NativeAdDispatcher extends AdPoolLoader<AdViewPresenter> {
    /**
     * Mixture settings for site 5, filled by readSlotConfigs. Its readMinutes, minAdCount and
     * minPoolCount decide in dispatchForSite5 whether a two-ad layout may be served. Null means
     * only single-ad layouts are used. onReset sets it to null.
     */
    public MixtureConfig slot5Config;
    /**
     * Mixture settings for site 15. tryGroupedDispatch returns false at once while this is null,
     * so site 15 then serves a single ad.
     */
    public MixtureConfig slot15Config;
    /**
     * Mixture settings read for site id 1. dispatchForSite15 uses them only to decide whether the
     * head of feedPoolAds may be served in place of a regular candidate.
     */
    public MixtureConfig slot1Config;
    /**
     * Number of plain ads accepted since loadAds last reset it. Only acceptPlainAd increments it,
     * and refreshAds loads again instead of dispatching while it is still 0.
     */
    public int newAdCount;
    /**
     * Passed into every FullScreenAdFilter.decideFullScreen call made by both dispatch paths. It
     * changes only through setPrevFullMode.
     */
    public boolean prevAdContainsFullMode;
    public final String firstTag;
    public final String secondTag;
    public final String thirdTag;
    // poolTag = 5 的广告
    public final List<AdViewPresenter> primaryPoolAds;
    // poolTag = 3 的广告
    public final List<AdViewPresenter> feedPoolAds;
    // poolTag = 6 的广告
    public final List<AdViewPresenter> fallbackPoolAds;
    // poolTag = 4 的广告
    public final List<AdViewPresenter> specialStylePoolAds;
    // poolTag = 7 的广告
    public final List<AdViewPresenter> reservedPoolAds;
    /**
     * Last fallback in resolveRefreshTime and normalizeRefreshTime, used when every other source
     * gives less than 5. It starts at 0, so unless setBannerRefreshTime is called, the resolved
     * time can be 0.
     */
    public int bannerRefreshTime;
    /**
     * Set by refreshAds when it starts a follow-up load because too few ads are loaded. While it
     * is true, refreshAds skips dispatchFromPool. The fall-through branch of loadAds and the end
     * of refreshAds clear it.
     */
    public boolean loadingMore;
    /**
     * When true and a poolDelegate exists, isBlockedContent filters source configs by their
     * fail-report state. refreshAds sets it when fail reporting is disabled. While it is true,
     * dispatchFromPool is also skipped.
     */
    public boolean filteringBlocked;
    /**
     * Set by onSlotChanged for site 15 and cleared by onReset. loadConfigs notifies the controller
     * only for sites whose flag is set.
     */
    public boolean slot15Active;
    public boolean slot5Active;

    /**
     * Starts with empty pools and cleared flags, then reads the mixture configs. The slot configs
     * therefore reflect AdSdk.getMixtureConfigs() at construction, and are read again only when
     * readSlotConfigs is called.
     */
    public NativeAdDispatcher() {
        firstTag = "";
        secondTag = "";
        thirdTag = "";
        primaryPoolAds = new ArrayList<>();
        feedPoolAds = new ArrayList<>();
        fallbackPoolAds = new ArrayList<>();
        specialStylePoolAds = new ArrayList<>();
        reservedPoolAds = new ArrayList<>();
        bannerRefreshTime = 0;
        loadingMore = false;
        filteringBlocked = false;
        slot15Active = false;
        slot5Active = false;
        // Runs after the pool lists exist. readSlotConfigs only assigns the config fields, but the
        // lists must be ready before any other method touches them.
        readSlotConfigs();
    }

    /**
     * Serves one site-15 request. The candidates are the pending, ready and primary-pool ads, and
     * feedPoolAds is kept as a separate rival. The result is either a group built by
     * tryGroupedDispatch or one ad whose layout depends on its kind. Each exit calls exactly one
     * of listener.onFailed or listener.onLoaded.
     */
    private void dispatchForSite15(AdLoadCallback<AdViewPresenter> listener, int useSiteId) {
        // The base counts plus the feed and primary pools must hold at least one ad. Otherwise the
        // request fails with 20005 before any list is built.
        if (getPrimaryCount() + getSecondaryCount() + feedPoolAds.size() + primaryPoolAds.size() <= 0) {
            listener.onFailed(20005, AdErrorCodes.NO_AD_MESSAGE);
            return;
        }
        List<AdViewPresenter> candidates = new ArrayList<>();
        candidates.addAll(pendingAds);
        candidates.addAll(readyAds);
        candidates.addAll(primaryPoolAds);
        int size = candidates.size();
        // Starts true whenever the feed pool has an ad. The checks below switch it off unless the
        // top head has bid type 10, its cp is not disabled, and slot1Config allows it.
        boolean useFeedAd = !feedPoolAds.isEmpty();
        if (size > 1) {
            sortAds(candidates);
        }
        if (feedPoolAds.size() > 1) {
            sortAds(feedPoolAds);
        }
        // Only the best feed ad and the best regular candidate compete here. Sorting the two heads
        // decides which one counts as the top ad.
        List<AdViewPresenter> heads = new ArrayList<>();
        if (feedPoolAds.size() > 0) {
            heads.add(feedPoolAds.get(0));
        }
        if (candidates.size() > 0) {
            heads.add(candidates.get(0));
        }
        if (heads.size() > 1) {
            sortAds(heads);
        }
        AdViewPresenter topAd = heads.get(0);
        if (topAd.getAdInfo().getRequestItem().sourceConfig.info.bidType == 10
                && !CpSwitch.getInstance().isDisabled(topAd.getAdInfo().getCp())) {
            // Splash exposure count, compared with minPoolCount below.
            int exposures = PoolCounter.getInstance().getSplashCount();
            MixtureConfig config = slot1Config;
            // A null config, or one whose readMinutes and minPoolCount add up to 0 or less, turns
            // the feed path off entirely.
            if (config != null && config.readMinutes + config.minPoolCount > 0) {
                int seconds = AdSdk.getLaunchCount();
                MixtureConfig currentConfig = slot1Config;
                // The feed ad is refused while the launch count is at or under readMinutes times
                // 60, or while exposures are under minPoolCount. Example with readMinutes 3 and
                // minPoolCount 2: a launch count of 200 is over 180, and 2 exposures meet the
                // floor, so the feed ad stays allowed. A launch count of 150 turns it off.
                if (seconds <= currentConfig.readMinutes * 60 || exposures < currentConfig.minPoolCount) {
                    useFeedAd = false;
                }
            } else {
                useFeedAd = false;
            }
        } else {
            useFeedAd = false;
        }
        if (AdSdk.AppDebug.enabled) {
            String s = "" + candidates.size();
            for (AdViewPresenter ad : candidates) {
                AdInfo adInfo = ad.getAdInfo();
                AdSourceInfo sourceInfo = adInfo.getRequestItem().sourceConfig.info;
                new StringBuilder().append("").append(adInfo.getCp())
                        .append("").append(adInfo.getAdStyle()).append("")
                        .append(adInfo.getSourceName()).append("").append(adInfo.getSourceTag())
                        .append("").append(sourceInfo.sourceLevel).append("")
                        .append(adInfo.getEcpm()).append("").append(adInfo.getPriority())
                        .append("").append(adInfo.getRank())
                        .append("").append(adInfo.getMinEcpm()).append("")
                        .append(adInfo.getMaterialType()).append("")
                        .append(ad.isVideoAd() ? "" : "")
                        .append("").append(AdFormatUtils.getFormatName(sourceInfo.bidType))
                        .append("").append(AdFormatUtils.getBidLabel(sourceInfo.bidPolicy, siteId))
                        .append("")
                        .append(new SimpleDateFormat("", Locale.CHINA).format(new Date(adInfo.getLoadTime())))
                        .toString();
            }
        }
        // pickOptimalAd refreshes each candidate's state before choosing. applyExposureCheck then
        // stores the click-limit flag for the chosen ad on its extra.
        AdViewPresenter optimalAd = pickOptimalAd(candidates);
        boolean exposureLimited = applyExposureCheck(optimalAd);
        // Grouping is tried only when the feed ad is not used and the best ad is not
        // click-limited. A true result means the listener has already received the group, so
        // nothing more may be sent.
        if (!useFeedAd && !exposureLimited && tryGroupedDispatch(listener, candidates, useSiteId, optimalAd)) {
            return;
        }
        if (useFeedAd) {
            // The feed pool was sorted above, so its head is the ad that won the head comparison.
            optimalAd = feedPoolAds.get(0);
            optimalAd.setLayout(408);
        } else {
            // Reached after grouping declined. Without a candidate or a chosen ad, the request
            // fails with the same 20005 code.
            if (candidates.size() <= 0 || optimalAd == null) {
                listener.onFailed(20005, AdErrorCodes.NO_AD_MESSAGE);
                return;
            }
            // The layout code depends on the ad's kind: 407 for an AdAppInfo video ad, 418 for a
            // book ad, 402 otherwise.
            if (optimalAd instanceof AdAppInfo && ((AdAppInfo) optimalAd).isVideoAd()) {
                optimalAd.setLayout(407);
            } else if (optimalAd.isBookAd()) {
                optimalAd.setLayout(418);
            } else {
                optimalAd.setLayout(402);
            }
        }
        // The ad is removed from its pools before finalizeAdForSite runs. This keeps it out of the
        // second-price search in raiseEcpmBelow and out of the pool size that is reported.
        registerAd(optimalAd);
        // Passing 0 as maxEcpm means that a bid winner with no cheaper pooled rival gets a win
        // price of 0.
        finalizeAdForSite(optimalAd, 15, 0);
        if (AdSdk.AppDebug.enabled) {
            AdInfo adInfo = optimalAd.getAdInfo();
            AdSourceInfo sourceInfo = adInfo.getRequestItem().sourceConfig.info;
            AdLogger.log(new String[]{"", ""},
                    "" + adInfo.getCp() + "" + sourceInfo.adName
                    + "" + adInfo.getSourceName() + ""
                    + adInfo.getSourceTag() + "" + adInfo.getEcpm()
                    + "" + adInfo.getPriority() + ""
                    + adInfo.getRank() + "" + adInfo.getMinEcpm());
        }
        List<AdViewPresenter> result = new ArrayList<>();
        // The requesting site id is stored on the ad just before delivery, after the pool event
        // has been reported.
        optimalAd.getAdInfo().getExtra().useSiteId = useSiteId;
        result.add(optimalAd);
        listener.onLoaded(result);
    }

    /**
     * Tries to serve a site-15 request as a group of 2, 3, 4 or 6 ads and returns true once the
     * listener has been called. It returns false, leaving the caller to serve a single ad, when
     * slot15Config is null, the launch count is at or under readMinutes times 60, interstitial
     * exposures are under minPoolCount, fewer than two or fewer than minAdCount ads qualify, or no
     * group shape fits.
     */
    private boolean tryGroupedDispatch(AdLoadCallback<AdViewPresenter> listener, List<AdViewPresenter> sortedAds,
            int useSiteId, AdViewPresenter optimalAd) {
        MixtureConfig config = slot15Config;
        int index = 0;
        if (config == null) {
            return false;
        }
        if (AdSdk.getLaunchCount() <= slot15Config.readMinutes * 60) {
            if (AdSdk.AppDebug.enabled) {
                AdLogger.log(new String[]{"", ""},
                        ""
                        + AdSdk.getLaunchCount());
            }
            return false;
        }
        // Interstitial exposure counter. It gates grouping the same way the splash count gates the
        // feed ad in dispatchForSite15.
        int sessionCount = PoolCounter.getInstance().getInterstitialCount();
        if (sessionCount < slot15Config.minPoolCount) {
            if (AdSdk.AppDebug.enabled) {
                AdLogger.log(new String[]{"", ""},
                        ""
                        + sessionCount + "" + slot15Config.minPoolCount);
            }
            return false;
        }
        List<AdViewPresenter> pickedAds = new ArrayList<>();
        // The chosen best ad leads the group when it is usable. The sorted candidates that follow
        // keep their rank order.
        if (optimalAd != null && optimalAd.isUsable()) {
            pickedAds.add(optimalAd);
        }
        for (AdViewPresenter presenter : sortedAds) {
            // When the commerce switch is on, commerce ads that are not allowed are skipped.
            if (AdSdk.isCommerceSwitchOn() && presenter instanceof NativeAdApi) {
                NativeAdApi commerce = (NativeAdApi) presenter;
                if (!commerce.isCommerceAllowed() && commerce.isCommerceAd()) {
                    continue;
                }
            }
            // Because && binds tighter than ||, this skips an async ad that is not ready, any ad
            // that isSameAs the best ad (which is already first), and any unusable ad.
            if (presenter.isAsync() && !presenter.isAsyncReady() || presenter.isSameAs(optimalAd)
                    || !presenter.isUsable()) {
                continue;
            }
            pickedAds.add(presenter);
        }
        // Example: with minAdCount 3 and only 2 qualifying ads, no group is formed even though a
        // pair would be possible.
        if (pickedAds.size() < 2 || pickedAds.size() < slot15Config.minAdCount) {
            if (AdSdk.AppDebug.enabled) {
                AdLogger.log(new String[]{"", ""},
                        ""
                        + pickedAds.size() + "" + slot15Config.minAdCount);
            }
            return false;
        }
        List<AdViewPresenter> pickedGroup = new ArrayList<>();
        AdViewPresenter adViewPresenter1 = pickedAds.get(0);
        AdViewPresenter adViewPresenter2 = pickedAds.get(1);
        if (AdSdk.AppDebug.enabled) {
            String s = "" + pickedAds.size()
                    + "" + slot15Config.supportsMultiMix();
        }
        int size = pickedAds.size();
        int groupCount = 4;
        int adStyleId;
        String pairKey;
        int biddingLoserPrice;
        // With at least 4 qualifying ads and multi-mix support, the first 4 ads form layout 416,
        // or the first 6 form layout 417 when 6 or more qualify. The group key is the MD5 of their
        // unique ids joined in pick order.
        if (size >= 4 && slot15Config.supportsMultiMix()) {
            if (pickedAds.size() >= 6) {
                adStyleId = 417;
                boolean debugEnabled = AdSdk.AppDebug.enabled;
                groupCount = 6;
            } else {
                adStyleId = 416;
                boolean debugEnabled = AdSdk.AppDebug.enabled;
            }
            StringBuilder sbPair = new StringBuilder();
            for (int i = 0; i < groupCount; i++) {
                AdViewPresenter adPair = pickedAds.get(i);
                sbPair.append(adPair.getAdInfo().getUniqueId());
                pickedGroup.add(adPair);
            }
            pairKey = YYUtils.md5(sbPair.toString());
            for (AdViewPresenter groupAd : pickedGroup) {
                registerAd(groupAd);
            }
            // Cleared here because the loser price is recomputed below from the group's bid
            // winner.
            biddingLoserPrice = 0;
        } else if (adViewPresenter1.isVideoAd() == adViewPresenter2.isVideoAd()) {
            if (!adViewPresenter1.isVideoAd()) {
                adStyleId = 404;
                boolean debugEnabled = AdSdk.AppDebug.enabled;
            } else {
                adStyleId = 405;
                boolean debugEnabled = AdSdk.AppDebug.enabled;
            }
            pairKey = YYUtils.md5(adViewPresenter1.getAdInfo().getUniqueId() + adViewPresenter2.getAdInfo().getUniqueId());
            pickedGroup.add(adViewPresenter1);
            pickedGroup.add(adViewPresenter2);
            biddingLoserPrice = adViewPresenter1.isBidWinner() ? adViewPresenter2.getAdInfo().getBidEcpm() : 0;
            registerAd(adViewPresenter1);
            registerAd(adViewPresenter2);
        } else {
            // The first two picks differ in video-ness, so at least one video ad and one non-video
            // ad exist. readyAdList collects the video ads and unReadyAds the rest. A group needs
            // one video ad plus two others.
            List<AdViewPresenter> unReadyAds = new ArrayList<>();
            List<AdViewPresenter> readyAdList = new ArrayList<>();
            for (int startIndex = 0; startIndex < pickedAds.size(); startIndex++) {
                AdViewPresenter adView = pickedAds.get(startIndex);
                if (adView.isVideoAd()) {
                    readyAdList.add(adView);
                } else {
                    unReadyAds.add(adView);
                }
            }
            // One video ad and two non-video ads form layout 406, with the video ad first. With
            // fewer non-video ads, no group is formed and the method returns false below.
            if (readyAdList.size() >= 1 && unReadyAds.size() >= 2) {
                pairKey = YYUtils.md5(readyAdList.get(0).getAdInfo().getUniqueId()
                        + unReadyAds.get(0).getAdInfo().getUniqueId() + unReadyAds.get(1).getAdInfo().getUniqueId());
                pickedGroup.add(readyAdList.get(0));
                pickedGroup.add(unReadyAds.get(0));
                pickedGroup.add(unReadyAds.get(1));
                registerAd(readyAdList.get(0));
                registerAd(unReadyAds.get(0));
                registerAd(unReadyAds.get(1));
                boolean debugEnabled = AdSdk.AppDebug.enabled;
                adStyleId = 406;
            } else {
                pairKey = "";
                adStyleId = 0;
            }
            biddingLoserPrice = 0;
        }
        if (pickedGroup.size() <= 0) {
            if (AdSdk.AppDebug.enabled) {
                AdLogger.log(new String[]{"", ""},
                        "");
            }
            return false;
        }
        // Takes the rank of the first bid winner in the group, or 0 if there is none. The first
        // non-winner ranked at or under it then sets the loser price and overrides the earlier
        // value. Example: a winner ranked 600 with non-winners ranked 700 and 550 takes the bid
        // eCPM of the one ranked 550.
        int lowestPrice = 0;
        for (AdViewPresenter groupAd : pickedGroup) {
            if (groupAd.isBidWinner()) {
                lowestPrice = groupAd.getAdInfo().getRank();
                break;
            }
        }
        for (AdViewPresenter groupAd : pickedGroup) {
            if (!groupAd.isBidWinner() && groupAd.getAdInfo().getRank() <= lowestPrice) {
                biddingLoserPrice = groupAd.getAdInfo().getBidEcpm();
                break;
            }
        }
        // Every member gets the same layout, group key and site, plus its own child index 0, 1,
        // and so on. All members are finalized with one shared loser price.
        for (; index < pickedGroup.size(); index++) {
            AdViewPresenter groupAd = pickedGroup.get(index);
            groupAd.setLayout(adStyleId);
            groupAd.setChildrenIndex(index);
            groupAd.getAdInfo().getExtra().groupKey = pairKey;
            groupAd.getAdInfo().getExtra().useSiteId = useSiteId;
            finalizeAdForSite(groupAd, 15, biddingLoserPrice);
            if (AdSdk.AppDebug.enabled) {
                AdInfo tempAdInfo = groupAd.getAdInfo();
                AdSourceInfo tempAdSourceInfo = tempAdInfo.getRequestItem().sourceConfig.info;
                AdLogger.log(new String[]{"", ""},
                        new StringBuilder().append("").append(tempAdInfo.getCp())
                        .append("").append(tempAdInfo.getAdStyle()).append("")
                        .append(tempAdInfo.getSourceName()).append("").append(tempAdInfo.getSourceTag())
                        .append("").append(tempAdSourceInfo.sourceLevel).append("")
                        .append(tempAdInfo.getEcpm()).append("").append(tempAdInfo.getPriority())
                        .append("").append(tempAdInfo.getRank())
                        .append("").append(tempAdInfo.getMinEcpm()).append("")
                        .append(tempAdInfo.getMaterialType()).append("")
                        .append(groupAd.isVideoAd() ? "" : "")
                        .append("").append(AdFormatUtils.getFormatName(tempAdSourceInfo.bidType))
                        .append("").append(AdFormatUtils.getBidLabel(tempAdSourceInfo.bidPolicy, siteId))
                        .append("")
                        .append(new SimpleDateFormat("", Locale.CHINA).format(new Date(tempAdInfo.getLoadTime())))
                        .toString());
            }
        }
        // The whole group is delivered in one onLoaded call.
        listener.onLoaded(pickedGroup);
        return true;
    }

    /**
     * Resolves a refresh interval in seconds, where any value under 5 counts as unset. Order: a
     * positive custom time (when the source config uses one), then the source's value, then
     * adBean's default, then bannerRefreshTime. The last fallback is not checked, so the result
     * can still be under 5.
     */
    private int resolveRefreshTime(AdViewPresenter response) {
        AdInfo adInfo = response.getAdInfo();
        if (adInfo.getRequestItem().sourceConfig.usesCustomRefresh() && adInfo.getExtra().customRefreshTime > 0) {
            return normalizeRefreshTime(adInfo.getExtra().customRefreshTime);
        }
        int refreshTime;
        // For bidding ads, the source config maps the ad's rank to a time. A result of 0 or less
        // falls back to refreshSeconds. A result from 1 to 4 skips refreshSeconds and goes
        // straight to the adBean default. Example: rank maps to 3, the default is 30, so the
        // result is 30.
        if (adInfo.isBidding()) {
            refreshTime = response.getAdInfo().getRequestItem().sourceConfig.refreshTimeFor(response.getAdInfo().getRank());
            if (refreshTime < 5) {
                if (refreshTime <= 0) {
                    refreshTime = response.getAdInfo().getRequestItem().sourceConfig.info.refreshSeconds;
                }
                if (refreshTime < 5) {
                    AdBean bean = this.adBean;
                    if (bean != null) {
                        refreshTime = bean.params.defaultRefreshTime;
                    }
                }
                if (refreshTime < 5) {
                    refreshTime = bannerRefreshTime;
                }
            }
        } else {
            // Non-bidding ads start from the source's refreshSeconds and then use the same
            // fallbacks.
            refreshTime = response.getAdInfo().getRequestItem().sourceConfig.info.refreshSeconds;
            if (refreshTime < 5) {
                AdBean bean = this.adBean;
                if (bean != null) {
                    refreshTime = bean.params.defaultRefreshTime;
                }
            }
            if (refreshTime < 5) {
                refreshTime = bannerRefreshTime;
            }
        }
        return refreshTime;
    }

    /**
     * Returns the head of an already sorted list, or null when the list is empty.
     */
    private AdViewPresenter firstOrNull(List<AdViewPresenter> list) {
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Chooses the ad to serve among sortedAds. Each ad's state is refreshed first, and the list is
     * walked in the order from sortByEcpmAndMerge. rsvAd holds the latest async ad passed over,
     * and excellentAd holds an ad the loop settles on. A ready rsvAd wins, then excellentAd, then
     * the first non-async ad of sortedAds in its given order. The result is null only when none of
     * these exist.
     */
    private AdViewPresenter pickOptimalAd(List<AdViewPresenter> sortedAds) {
        for (AdViewPresenter ad : sortedAds) {
            ad.refreshState();
        }
        List<AdViewPresenter> finalAds = sortByEcpmAndMerge(sortedAds, primaryPoolAds);
        // isLast compares the running position i against the size of sortedAds. i also counts
        // entries that are not NativeAdApi, even though those are skipped.
        int totalCount = sortedAds.size();
        AdViewPresenter excellentAd = null;
        AdViewPresenter rsvAd = null;
        int i = 0;
        for (AdViewPresenter ad : finalAds) {
            boolean isLast = true;
            i++;
            if (!(ad instanceof NativeAdApi)) {
                continue;
            }
            // A full-screen break stops the scan and keeps whatever rsvAd and excellentAd hold so
            // far.
            if (FullScreenAdFilter.shouldBreakLoop(ad)) {
                break;
            }
            NativeAdApi nativeAd = (NativeAdApi) ad;
            if (i != totalCount) {
                isLast = false;
            }
            FullScreenAdFilter.decideFullScreen(nativeAd, rsvAd, 15, isLast, prevAdContainsFullMode);
            // Entered once a reserve exists, or the ad is synchronous, or its async load has
            // finished. An async ad still loading with no reserve yet falls through and becomes
            // the reserve.
            if (rsvAd != null || !ad.isAsync() || ad.isAsyncLoaded()) {
                // Outside async and preload modes, only an async ad that has finished loading can
                // end the scan. It is taken if ready, and otherwise the scan stops with no pick
                // from this step. Every other ad is passed over without becoming the reserve.
                if (!AdPriorityManager.getInstance().isAsyncMode() && !AdPriorityManager.getInstance().isPreloadMode()) {
                    if (!ad.isAsync() || !ad.isAsyncLoaded()) {
                        continue;
                    }
                    if (rsvAd != null) {
                        rsvAd.refreshState();
                    }
                    if (!ad.isAsyncReady()) {
                        break;
                    }
                    excellentAd = ad;
                    break;
                }
                // In async or preload mode, a reserve that has become ready wins at once.
                if (rsvAd != null && rsvAd.isAsyncReady()) {
                    boolean debugEnabled = AdSdk.AppDebug.enabled;
                    excellentAd = rsvAd;
                    break;
                }
                // A preempting full-screen reserve stops the scan. The reserve is then returned
                // only if it is ready, and otherwise the fallbacks below apply.
                if (shouldPreemptReserved(rsvAd, ad, 15)) {
                    boolean debugEnabled = AdSdk.AppDebug.enabled;
                    break;
                }
                // Synchronous ads are passed over here, so the reserve keeps tracking async ads
                // only. An async ad that is ready is taken immediately.
                if (!ad.isAsync()) {
                    continue;
                }
                if (ad.isAsyncReady()) {
                    if (rsvAd != null) {
                        rsvAd.refreshState();
                    }
                    excellentAd = ad;
                    break;
                }
            }
            rsvAd = ad;
        }
        if (rsvAd == null || !rsvAd.isAsyncReady()) {
            rsvAd = excellentAd;
        }
        // With no pick at all, the first synchronous ad in sortedAds is returned. If every ad is
        // async, the result is null.
        if (rsvAd == null) {
            Iterator<AdViewPresenter> iterator = sortedAds.iterator();
            AdViewPresenter next;
            do {
                if (!iterator.hasNext()) {
                    return rsvAd;
                }
                next = iterator.next();
            } while (next.isAsync());
            rsvAd = next;
        }
        return rsvAd;
    }

    /**
     * The pool size reported with every pool event. Unlike getTotalCount, it uses the base
     * loader's getPrimaryCount and getSecondaryCount rather than the sizes of readyAds and
     * pendingAds.
     */
    private int totalAdCount() {
        return getPrimaryCount() + getSecondaryCount() + specialStylePoolAds.size() + feedPoolAds.size()
                + primaryPoolAds.size() + fallbackPoolAds.size() + reservedPoolAds.size();
    }

    /**
     * Turns source configs into request items for a slot. A config is dropped when
     * isBlockedContent rejects it (only while filteringBlocked is set) or when AdPoolRules says to
     * skip it for this slot id. A bid type of 0 is treated as 63, and bid types 11, 12, 13, 14, 16
     * and 69 never produce an item.
     */
    private List<AdRequestItem> buildAdItems(List<AdSourceConfig> adSourceConfigs, AdSlot handleSlot) {
        List<AdRequestItem> adContentItems = new ArrayList<>();
        for (AdSourceConfig adSourceConfig : adSourceConfigs) {
            if (isBlockedContent(adSourceConfig)) {
                String s = "" + adSourceConfig.info.placementId
                        + "" + adSourceConfig.info.adCode;
                continue;
            }
            if (AdPoolRules.getInstance().shouldSkip(adSourceConfig, handleSlot.slotId)) {
                String s = "" + adSourceConfig.info.placementId
                        + "" + adSourceConfig.info.adCode;
                continue;
            }
            int bidType = adSourceConfig.info.bidType;
            if (bidType == 0) {
                bidType = 63;
            }
            if (bidType != 11 && bidType != 12 && bidType != 13 && bidType != 14 && bidType != 16 && bidType != 69) {
                adContentItems.add(buildAdItem(adSourceConfig, handleSlot, bidType));
            }
        }
        return adContentItems;
    }

    /**
     * Same bid-type rules as buildAdItems but without the block and pool-rule checks. loadAds uses
     * it when poolDelegate is an AdRefillPolicy.
     */
    private List<AdRequestItem> buildAdItemsUnfiltered(List<AdSourceConfig> adSourceConfigs,
            AdSlot handleSlot) {
        List<AdRequestItem> adContentItems = new ArrayList<>();
        for (AdSourceConfig adSourceConfig : adSourceConfigs) {
            int bidType = adSourceConfig.info.bidType;
            if (bidType == 0) bidType = 63;
            if (bidType == 11 || bidType == 12 || bidType == 13 || bidType == 14 ||
                    bidType == 16 || bidType == 69) continue;
            adContentItems.add(buildAdItem(adSourceConfig, handleSlot, bidType));
        }
        return adContentItems;
    }

    /**
     * Expects a non-empty config list, because it reads the first entry; loadAds checks this
     * before calling. The first entry's bidding flag picks the behaviour. A bidding list on a
     * manual slot appends items from later loadSourceList rounds, and a non-bidding list on an
     * auto-refresh slot yields no items at all.
     */
    private List<AdRequestItem> buildAdItemsWithBackfill(List<AdSourceConfig> adSourceConfigs,
            AdSlot handleSlot) {
        // The request flag is updated before building items, so the items use the current
        // enableDispatch setting.
        syncBiddingFlag();
        int slotId = handleSlot.slotId;
        List<AdRequestItem> adContentItems = buildAdItems(adSourceConfigs, handleSlot);
        if (adSourceConfigs.get(0).isBidding() && !handleSlot.isAutoRefresh()) {
            boolean isDone = false;
            // Each round asks loadSourceList again. A round whose configs all get filtered out is
            // retried, and a round that yields items or no configs ends the loop.
            while (!isDone) {
                List<AdSourceConfig> moreConfigs = loadSourceList(slotId);
                if (moreConfigs.size() > 0) {
                    List<AdRequestItem> moreAdItems = buildAdItems(moreConfigs, handleSlot);
                    if (moreAdItems.size() <= 0) {
                        continue;
                    }
                    adContentItems.addAll(moreAdItems);
                }
                isDone = true;
            }
        }
        // Clearing the list makes loadAds call notifyEmpty and skip loading for this slot.
        if (handleSlot.isAutoRefresh() && !adSourceConfigs.get(0).isBidding()) {
            adContentItems.clear();
        }
        return adContentItems;
    }

    /**
     * Returns the order in which the dispatch paths walk their ads. In custom-sort mode it returns
     * the given list, or a sorted copy when preemption is on. Otherwise it ignores the list and
     * builds readyAds, then pendingAds, then onlyUseList, sorted by compareByPriceStyle.
     */
    private List<AdViewPresenter> sortByEcpmAndMerge(List<AdViewPresenter> list, List<AdViewPresenter> onlyUseList) {
        if (AdPriorityManager.getInstance().isCustomSort()) {
            if (AdPriorityManager.getInstance().isPreemptEnabled()) {
                List<AdViewPresenter> sortedList = new ArrayList<>(list);
                Collections.sort(sortedList, (adView, tempView) -> comparePriorityEcpm(adView, tempView));
                return sortedList;
            }
            return list;
        }
        List<AdViewPresenter> mergedList = new ArrayList<>();
        // For every priority type except 6, each ready ad's average eCPM is recalculated before
        // sorting, which changes the ad's info in place.
        if (AdPriorityManager.getInstance().getType() == 6) {
            mergedList.addAll(readyAds);
        } else {
            for (AdViewPresenter ad : readyAds) {
                ad.getAdInfo().setAverageEcpm(AdPriorityManager.getInstance().calcAverageEcpm(ad));
                mergedList.add(ad);
            }
        }
        mergedList.addAll(pendingAds);
        mergedList.addAll(onlyUseList);
        Collections.sort(mergedList, (adView, tempView) -> compareByPriceStyle(adView, tempView));
        if (AdSdk.AppDebug.enabled) {
            for (AdViewPresenter ad : mergedList) {
                AdInfo adInfo = ad.getAdInfo();
                AdSourceInfo sourceInfo = adInfo.getRequestItem().sourceConfig.info;
                new StringBuilder()
                        .append("")
                        .append(adInfo.getCp()).append("").append(adInfo.getAdStyle())
                        .append("").append(sourceInfo.adCode).append("").append(sourceInfo.sourceLevel)
                        .append("").append(adInfo.getEcpm())
                        .append("").append(adInfo.getPriority())
                        .append("").append(adInfo.getRank())
                        .append("").append(adInfo.getMinEcpm()).append("")
                        .append(adInfo.getPredictedPrice()).append("")
                        .append(ad.isVideoAd() ? "" : "")
                        .append("").append(AdFormatUtils.getFormatName(sourceInfo.bidType))
                        .append("").append(AdFormatUtils.getBidLabel(sourceInfo.bidPolicy, siteId))
                        .append("")
                        .append(new SimpleDateFormat("", Locale.CHINA).format(new Date(adInfo.getLoadTime())))
                        .toString();
            }
        }
        return mergedList;
    }

    /**
     * Returns true only when preemption is enabled, the reserve is on a full-screen platform and
     * can be preempted, and the current ad is not on a full-screen platform. The reserve is cast
     * to NativeAdApi, so callers only pass reserves taken from NativeAdApi ads. At site 15, a
     * reserve whose full state is 2 also has that state written onto it.
     */
    private boolean shouldPreemptReserved(AdViewPresenter firstReservedAd, AdViewPresenter response, int siteId) {
        if (firstReservedAd == null) {
            return false;
        }
        if (!AdPriorityManager.getInstance().isPreemptEnabled()) {
            return false;
        }
        if (FullScreenAdManager.getInstance().isFullScreenPlatform(firstReservedAd.getAdInfo().getPlatformId())
                && AdPriorityManager.getInstance().isPreemptable((NativeAdApi) firstReservedAd)
                && !FullScreenAdManager.getInstance().isFullScreenPlatform(response.getAdInfo().getPlatformId())) {
            if (FullScreenAdFilter.getFullState(firstReservedAd) == 2 && siteId == 15) {
                if (AdSdk.AppDebug.enabled) {
                    YYLog.logD("",
                            "");
                }
                firstReservedAd.setFullScreenState(2);
            }
            return true;
        }
        return false;
    }

    /**
     * Sorts by higher group priority, then higher rank, then earlier load time. Example: group
     * priorities 2 and 1 give 1 - 2 = -1, so the priority-2 ad sorts first. Both ads are passed to
     * ecpmTracker on every comparison.
     */
    private int comparePriorityEcpm(AdViewPresenter adViewPresenter, AdViewPresenter presenter) {
        ecpmTracker.track(adViewPresenter);
        ecpmTracker.track(presenter);
        int priority1 = adViewPresenter.getAdInfo().getGroupPriority();
        int priority2 = presenter.getAdInfo().getGroupPriority();
        if (priority1 != priority2) {
            return priority2 - priority1;
        }
        int i3 = presenter.getAdInfo().getRank() - adViewPresenter.getAdInfo().getRank();
        if (i3 == 0) {
            return Long.compare(adViewPresenter.getAdInfo().getLoadTime(),
                    presenter.getAdInfo().getLoadTime());
        }
        return i3;
    }

    /**
     * Sorts by higher group priority first. For priority types 4 and 5 only, higher price comes
     * next, where a bidding ad with a positive predicted price uses that price in place of its
     * rank. Ties, and every other type, fall back to earlier load time. Example: a bidding ad
     * ranked 300 predicted at 500 beats a non-bidding ad ranked 400.
     */
    private int compareByPriceStyle(AdViewPresenter adViewPresenter, AdViewPresenter presenter) {
        ecpmTracker.track(adViewPresenter);
        ecpmTracker.track(presenter);
        int priority1 = adViewPresenter.getAdInfo().getGroupPriority();
        int priority2 = presenter.getAdInfo().getGroupPriority();
        if (priority1 != priority2) {
            return priority2 - priority1;
        }
        int i = 0;
        if (AdPriorityManager.getInstance().getType() == 4 || AdPriorityManager.getInstance().getType() == 5) {
            int i2 = presenter.getAdInfo().getRank();
            if (presenter.getAdInfo().isBidding()) {
                int i3 = presenter.getAdInfo().getPredictedPrice();
                if (i3 > 0) {
                    i2 = i3;
                }
            }
            int i4 = adViewPresenter.getAdInfo().getRank();
            if (adViewPresenter.getAdInfo().isBidding()) {
                int i5 = adViewPresenter.getAdInfo().getPredictedPrice();
                if (i5 > 0) {
                    i4 = i5;
                }
            }
            i = i2 - i4;
        }
        if (i == 0) {
            return Long.compare(adViewPresenter.getAdInfo().getLoadTime(),
                    presenter.getAdInfo().getLoadTime());
        }
        return i;
    }

    /**
     * Starts loading each request item on the path for its site: 10 for splash, 15 for banner,
     * anything else for native. loadAds may run this on a background executor.
     */
    private void dispatchAdSlots(List<AdRequestItem> adSlots) {
        for (AdRequestItem adSlot : adSlots) {
            int site = adSlot.siteId;
            if (site == 10) {
                loadSplashSlot(adSlot);
                continue;
            }
            if (site == 15) {
                loadBannerSlot(adSlot);
                continue;
            }
            loadNativeSlot(adSlot);
        }
    }

    /**
     * Only runs when debug mode is on. It walks every extra pool and calls the base logPoolBefore
     * and logPoolAfter hooks.
     */
    private void logPoolState() {
        if (!AdSdk.AppDebug.enabled) {
            return;
        }
        String s = "" + totalAdCount() + ""
                + getSecondaryCount() + "" + getPrimaryCount() + "" + specialStylePoolAds.size()
                + "" + feedPoolAds.size()
                + "" + primaryPoolAds.size() + ""
                + (fallbackPoolAds.size() + reservedPoolAds.size());
        logPoolBefore("");
        logPoolAfter("");
        for (AdViewPresenter adViewPresenter : specialStylePoolAds) {
            AdInfo adInfo = adViewPresenter.getAdInfo();
            AdSourceInfo sourceInfo = adInfo.getRequestItem().sourceConfig.info;
            new StringBuilder().append("").append(adInfo.getCp())
                    .append("").append(adInfo.getAdStyle()).append("")
                    .append(adInfo.getSourceName()).append("").append(adInfo.getSourceTag())
                    .append("").append(sourceInfo.sourceLevel).append("")
                    .append(adInfo.getEcpm()).append("").append(adInfo.getPriority())
                    .append("").append(adInfo.getRank())
                    .append("").append(adInfo.getMinEcpm()).append("")
                    .append(adViewPresenter.isVideoAd() ? "" : "")
                    .append("").append(AdFormatUtils.getFormatName(sourceInfo.bidType))
                    .append("").append(AdFormatUtils.getBidLabel(sourceInfo.bidPolicy, siteId))
                    .append("")
                    .append(new SimpleDateFormat("", Locale.CHINA).format(new Date(adInfo.getLoadTime())))
                    .toString();
        }
        for (AdViewPresenter adViewPresenter : reservedPoolAds) {
            AdInfo adInfo = adViewPresenter.getAdInfo();
            AdSourceInfo sourceInfo = adInfo.getRequestItem().sourceConfig.info;
            new StringBuilder().append("").append(adInfo.getCp())
                    .append("").append(adInfo.getAdStyle()).append("")
                    .append(adInfo.getSourceName()).append("").append(adInfo.getSourceTag())
                    .append("").append(sourceInfo.sourceLevel).append("")
                    .append(adInfo.getEcpm()).append("").append(adInfo.getPriority())
                    .append("").append(adInfo.getRank())
                    .append("").append(adInfo.getMinEcpm()).append("")
                    .append(adViewPresenter.isVideoAd() ? "" : "")
                    .append("").append(AdFormatUtils.getFormatName(sourceInfo.bidType))
                    .append("").append(AdFormatUtils.getBidLabel(sourceInfo.bidPolicy, siteId))
                    .append("")
                    .append(new SimpleDateFormat("", Locale.CHINA).format(new Date(adInfo.getLoadTime())))
                    .toString();
        }
        for (AdViewPresenter adViewPresenter : feedPoolAds) {
            AdInfo adInfo = adViewPresenter.getAdInfo();
            AdSourceInfo sourceInfo = adInfo.getRequestItem().sourceConfig.info;
            new StringBuilder().append("")
                    .append(adInfo.getCp()).append("").append(adInfo.getAdStyle())
                    .append("").append(adInfo.getSourceName())
                    .append("").append(adInfo.getSourceTag()).append("")
                    .append(sourceInfo.sourceLevel).append("").append(adInfo.getEcpm())
                    .append("").append(adInfo.getPriority())
                    .append("").append(adInfo.getRank())
                    .append("").append(adInfo.getMinEcpm()).append("")
                    .append(adViewPresenter.isVideoAd() ? "" : "")
                    .append("").append(AdFormatUtils.getFormatName(sourceInfo.bidType))
                    .append("").append(AdFormatUtils.getBidLabel(sourceInfo.bidPolicy, siteId))
                    .append("")
                    .append(new SimpleDateFormat("", Locale.CHINA).format(new Date(adInfo.getLoadTime())))
                    .toString();
        }
        for (AdViewPresenter adViewPresenter : primaryPoolAds) {
            AdInfo adInfo = adViewPresenter.getAdInfo();
            AdSourceInfo sourceInfo = adInfo.getRequestItem().sourceConfig.info;
            new StringBuilder().append("")
                    .append(adInfo.getCp()).append("").append(adInfo.getAdStyle())
                    .append("").append(adInfo.getSourceName())
                    .append("").append(adInfo.getSourceTag()).append("")
                    .append(sourceInfo.sourceLevel).append("").append(adInfo.getEcpm())
                    .append("").append(adInfo.getPriority())
                    .append("").append(adInfo.getRank())
                    .append("").append(adInfo.getMinEcpm()).append("")
                    .append(adViewPresenter.isVideoAd() ? "" : "")
                    .append("").append(AdFormatUtils.getFormatName(sourceInfo.bidType))
                    .append("").append(AdFormatUtils.getBidLabel(sourceInfo.bidPolicy, siteId))
                    .append("")
                    .append(new SimpleDateFormat("", Locale.CHINA).format(new Date(adInfo.getLoadTime())))
                    .toString();
        }
        List<AdViewPresenter> reservedAds = new ArrayList<>();
        reservedAds.addAll(fallbackPoolAds);
        reservedAds.addAll(reservedPoolAds);
        for (AdViewPresenter adViewPresenter : reservedAds) {
            AdInfo adInfo = adViewPresenter.getAdInfo();
            AdSourceInfo sourceInfo = adInfo.getRequestItem().sourceConfig.info;
            new StringBuilder().append("")
                    .append(adInfo.getCp()).append("").append(adInfo.getAdStyle())
                    .append("").append(adInfo.getSourceName())
                    .append("").append(adInfo.getSourceTag()).append("")
                    .append(sourceInfo.sourceLevel).append("").append(adInfo.getEcpm())
                    .append("").append(adInfo.getPriority())
                    .append("").append(adInfo.getRank())
                    .append("").append(adInfo.getMinEcpm()).append("")
                    .append(adViewPresenter.isVideoAd() ? "" : "")
                    .append("").append(adViewPresenter instanceof TemplateBannerAd)
                    .append("").append(AdFormatUtils.getFormatName(sourceInfo.bidType))
                    .append("").append(AdFormatUtils.getBidLabel(sourceInfo.bidPolicy, siteId))
                    .append("")
                    .append(new SimpleDateFormat("", Locale.CHINA).format(new Date(adInfo.getLoadTime())))
                    .toString();
        }
    }

    /**
     * Takes an ad out of the base pool and list and out of every extra pool. Each extra-pool
     * removal acts only when the ad's poolTag matches, so an ad must keep the tag it was given
     * when stashed. A null ad is ignored.
     */
    private void registerAd(AdViewPresenter adViewPresenter) {
        if (adViewPresenter == null) {
            return;
        }
        removeFromBasePool(adViewPresenter);
        removeFromBaseList(adViewPresenter);
        removeFromFeedPool(adViewPresenter);
        removeFromPrimaryPool(adViewPresenter);
        removeFromFallbackPool(adViewPresenter);
        removeFromReservedPool(adViewPresenter);
        removeFromSpecialStylePool(adViewPresenter);
    }

    /**
     * Acts only on ads tagged 4. The removal is made while holding the list's own lock, which the
     * stash and prune code also takes.
     */
    private void removeFromSpecialStylePool(AdViewPresenter adViewPresenter) {
        if (adViewPresenter.getAdInfo().getExtra().poolTag != 4) {
            return;
        }
        synchronized (specialStylePoolAds) {
            specialStylePoolAds.remove(adViewPresenter);
        }
    }

    /**
     * Acts only on ads tagged 7, removing them under the list's lock.
     */
    private void removeFromReservedPool(AdViewPresenter adViewPresenter) {
        if (adViewPresenter.getAdInfo().getExtra().poolTag != 7) {
            return;
        }
        synchronized (reservedPoolAds) {
            reservedPoolAds.remove(adViewPresenter);
        }
    }

    /**
     * 移除超出广告池上限的广告
     */
    private void refillFromPools() {
        // A poolMaxSize of 0 means no cap, so nothing is removed.
        if (poolMaxSize == 0) {
            if (AdSdk.AppDebug.enabled) {
                String s = ""
                        + getTotalCount();
            }
            return;
        }
        if (totalAdCount() <= poolMaxSize) {
            return;
        }
        // The number of best pending and ready ads that are protected from removal: minAdCount,
        // but never more than the loaded count.
        int i = minAdCount;
        if (getLoadedCount() < minAdCount) {
            i = getLoadedCount();
        }
        List<AdViewPresenter> tempPoolList = new ArrayList<>();
        tempPoolList.addAll(pendingAds);
        tempPoolList.addAll(readyAds);
        sortPoolAds(tempPoolList);
        List<AdViewPresenter> sortedAdList = new ArrayList<>();
        // The top minAdCount of the sorted base ads are held out. The rest join every extra pool
        // and are sorted again.
        for (int j = minAdCount; j < tempPoolList.size(); j++) {
            sortedAdList.add(tempPoolList.get(j));
        }
        sortedAdList.addAll(specialStylePoolAds);
        sortedAdList.addAll(feedPoolAds);
        sortedAdList.addAll(primaryPoolAds);
        sortedAdList.addAll(fallbackPoolAds);
        sortedAdList.addAll(reservedPoolAds);
        sortPoolAds(sortedAdList);
        List<AdViewPresenter> resultList = new ArrayList<>();
        // Everything from index poolMaxSize - i onward is removed. Example, when the base counts
        // equal the list sizes: cap 10, minAdCount 3, 5 loaded, 9 in extra pools, so 14 in total.
        // 3 are protected, the other 11 are sorted, 7 are kept and 4 are removed, leaving 10.
        for (int j = poolMaxSize - i; j < sortedAdList.size(); j++) {
            resultList.add(sortedAdList.get(j));
        }
        if (AdSdk.AppDebug.enabled) {
            String s = ""
                    + totalAdCount() + "" + minAdCount + "" + poolMaxSize + "" + getPrimaryCount()
                    + "" + getSecondaryCount()
                    + "" + feedPoolAds.size()
                    + "" + specialStylePoolAds.size()
                    + "" + primaryPoolAds.size()
                    + "" + (fallbackPoolAds.size() + reservedPoolAds.size());
        }
        AdViewPresenter adViewPresenter;
        if (tempPoolList.size() > 0) {
            adViewPresenter = tempPoolList.get(0);
        } else {
            adViewPresenter = null;
        }
        AdViewPresenter presenter2;
        if (sortedAdList.size() > 0) {
            presenter2 = sortedAdList.get(0);
        } else {
            presenter2 = null;
        }
        // The competitor for loss reports is the higher-ranked head of the two sorted lists. On
        // equal rank, the merged list's head wins.
        if (presenter2 != null && (adViewPresenter == null
                || adViewPresenter.getAdInfo().getRank() <= presenter2.getAdInfo().getRank())) {
            adViewPresenter = presenter2;
        }
        for (AdViewPresenter result : resultList) {
            AdViewPresenter adViewPresenter2;
            int priceFactor;
            // Evicted bidding ads report a bid loss (stage 4) against that competitor. Non-bidding
            // ads report no competitor and a price factor of 0.
            if (result.getAdInfo().isBidding()) {
                int price;
                String cp;
                if (adViewPresenter != null) {
                    price = adViewPresenter.getAdInfo().getRank();
                    cp = adViewPresenter.getAdInfo().getCp();
                } else {
                    cp = "";
                    price = 0;
                }
                BiddingReportBean buildReport = AdPolicyHandler.buildBiddingReport(
                        result.getAdInfo().getBidEcpm(), result.getAdInfo().getCp(), price, cp,
                        result.getAdInfo().isBidding());
                result.reportBidResult(buildReport.resultCode, 4, buildReport.reportKey, buildReport);
                priceFactor = buildReport.priceFactor;
                adViewPresenter2 = adViewPresenter;
            } else {
                adViewPresenter2 = null;
                priceFactor = 0;
            }
            // Removal comes before the report, so each reported pool size already excludes the
            // evicted ad.
            registerAd(result);
            reportAdEvent(result, 5, result.getAdInfo().getUniqueId(), totalAdCount(), "", adViewPresenter2, priceFactor);
        }
        logPoolState();
        boolean debugEnabled = AdSdk.AppDebug.enabled;
    }

    /**
     * Collects every ad, sorts them, and finds the single best one, which every prune call
     * receives. Each extra pool is pruned while holding its own lock. The base lists go through
     * pruneUnusable and pruneExpired.
     */
    private void sortAndPruneAll() {
        List<AdViewPresenter> sortedAds = new ArrayList<>();
        sortedAds.addAll(specialStylePoolAds);
        sortedAds.addAll(feedPoolAds);
        sortedAds.addAll(readyAds);
        sortedAds.addAll(pendingAds);
        sortedAds.addAll(primaryPoolAds);
        sortedAds.addAll(fallbackPoolAds);
        sortedAds.addAll(reservedPoolAds);
        sortAds(sortedAds);
        AdViewPresenter maxAdView = findBestAd(sortedAds);
        synchronized (specialStylePoolAds) {
            pruneList(specialStylePoolAds, maxAdView);
        }
        synchronized (feedPoolAds) {
            pruneList(feedPoolAds, maxAdView);
        }
        pruneUnusable(maxAdView);
        pruneExpired(maxAdView);
        synchronized (primaryPoolAds) {
            pruneList(primaryPoolAds, maxAdView);
        }
        synchronized (fallbackPoolAds) {
            pruneList(fallbackPoolAds, maxAdView);
        }
        synchronized (reservedPoolAds) {
            pruneList(reservedPoolAds, maxAdView);
        }
    }

    /**
     * Acts only on ads tagged 6, removing them under the list's lock.
     */
    private void removeFromFallbackPool(AdViewPresenter adViewPresenter) {
        if (adViewPresenter.getAdInfo().getExtra().poolTag != 6) {
            return;
        }
        synchronized (fallbackPoolAds) {
            fallbackPoolAds.remove(adViewPresenter);
        }
    }

    /**
     * Acts only on ads tagged 5, removing them under the list's lock.
     */
    private void removeFromPrimaryPool(AdViewPresenter adViewPresenter) {
        if (adViewPresenter.getAdInfo().getExtra().poolTag != 5) {
            return;
        }
        synchronized (primaryPoolAds) {
            primaryPoolAds.remove(adViewPresenter);
        }
    }

    /**
     * Does nothing once mapPos reaches poolSize. Otherwise it removes the first entry, in HashMap
     * iteration order, whose value equals cp. selectAdsForCps uses this to drop a cp's old index
     * before it re-adds that cp at mapPos. Example: {0:a, 1:b} with cp a becomes {1:b}, and the
     * caller then puts 2:a.
     */
    private void removeMatchingValue(String cp, Map<Integer, String> bookIndexCpsMap, int mapPos, int poolSize) {
        if (mapPos >= poolSize) {
            return;
        }
        Iterator<Map.Entry<Integer, String>> poolIterator = bookIndexCpsMap.entrySet().iterator();
        while (poolIterator.hasNext()) {
            if (poolIterator.next().getValue().equals(cp)) {
                poolIterator.remove();
                break;
            }
        }
    }

    /**
     * Acts only on ads tagged 3, removing them under the list's lock.
     */
    private void removeFromFeedPool(AdViewPresenter adViewPresenter) {
        if (adViewPresenter.getAdInfo().getExtra().poolTag != 3) {
            return;
        }
        synchronized (feedPoolAds) {
            feedPoolAds.remove(adViewPresenter);
        }
    }

    /**
     * Without a delegate this does nothing. Otherwise the delegate's request flag is enabled only
     * when adBean exists and its enableDispatch is true.
     */
    private void syncBiddingFlag() {
        AdPoolDelegate delegate = this.poolDelegate;
        if (delegate == null) return;
        RequestFlag requestFlag = delegate.requestFlag;
        AdBean bean = this.adBean;
        requestFlag.setEnabled(bean != null && bean.params.enableDispatch);
    }

    /**
     * Plain ads go to the base list and are the only ones counted in newAdCount. Ads stashed in
     * extra pools or sent to the base pool do not stop refreshAds from reloading.
     */
    private void acceptPlainAd(AdViewPresenter adViewPresenter) {
        addToBaseList(adViewPresenter);
        newAdCount++;
        if (AdSdk.AppDebug.enabled) {
            AdInfo adInfo = adViewPresenter.getAdInfo();
            String s = "" + adInfo.getCp()
                    + "" + adInfo.getSourceName() + ""
                    + adInfo.getSourceTag() + "" + adInfo.getAdStyle()
                    + "" + adInfo.getEcpm()
                    + "" + adInfo.getPriority() + ""
                    + adInfo.getRank() + "" + adInfo.getMinEcpm();
        }
        reportAdEvent(adViewPresenter, 1, "", totalAdCount(), "", null, 0);
    }

    private void reportFillResult(AdSourceConfig adSourceConfig, boolean isFail) {
        AdFailReporter.report(adSourceConfig, isFail);
    }

    /**
     * Ads of style 65 go to the special-style pool. The tag is set under the same lock as the add,
     * so registerAd can always find the ad later.
     */
    private boolean tryStashStyle65(AdViewPresenter adViewPresenter) {
        if (adViewPresenter.getAdInfo().getAdStyle() == 65) {
            synchronized (specialStylePoolAds) {
                adViewPresenter.getAdInfo().getExtra().poolTag = 4;
                specialStylePoolAds.add(adViewPresenter);
            }
            reportAdEvent(adViewPresenter, 1,
                    "", totalAdCount(),
                    "", null, 0);
            if (AdSdk.AppDebug.enabled) {
                AdInfo adInfo = adViewPresenter.getAdInfo();
                String s = "" + adInfo.getCp()
                        + "" + adInfo.getSourceName() + ""
                        + adInfo.getSourceTag() + "" + adInfo.getAdStyle()
                        + "" + adInfo.getEcpm()
                        + "" + adInfo.getPriority()
                        + "" + adInfo.getRank() + "" + adInfo.getMinEcpm();
            }
            return true;
        }
        return false;
    }

    /**
     * acceptResponses sends only bidding ads here, after the pool routes have refused them. They
     * go to the base pool and are reported as added, without counting toward newAdCount.
     */
    private void acceptNonDisplayedAd(AdViewPresenter adViewPresenter) {
        if (AdSdk.AppDebug.enabled) {
            AdInfo adInfo = adViewPresenter.getAdInfo();
            String s = ""
                    + adInfo.getCp() + "" + adInfo.getSourceName()
                    + "" + adInfo.getSourceTag() + ""
                    + adInfo.getAdStyle() + "" + getSecondaryCount()
                    + "" + adInfo.getEcpm()
                    + "" + adInfo.getPriority() + ""
                    + adInfo.getRank() + "" + adInfo.getMinEcpm();
        }
        addToPool(adViewPresenter);
        reportAdEvent(adViewPresenter, 1,
                "", totalAdCount(),
                "", null, 0);
    }

    /**
     * A rule id of 0 returns false, so acceptResponses tries the style and type routes next.
     * Interstitial-only rules go to primaryPoolAds with tag 5. Banner-only rules go to
     * reservedPoolAds with tag 7 when the ad was requested for site 15, and to fallbackPoolAds
     * with tag 6 otherwise.
     */
    private boolean acceptNewAd(AdViewPresenter adViewPresenter) {
        if (adViewPresenter.getAdInfo().getRuleId() == 0) {
            return false;
        }
        AdInfo adInfo = adViewPresenter.getAdInfo();
        if (AdPoolRules.getInstance().isInterstitialOnly(adInfo.getRuleId())) {
            if (AdSdk.AppDebug.enabled) {
                String s = "" + adInfo.getCp()
                        + "" + adInfo.getSourceName() + ""
                        + adInfo.getSourceTag() + "" + adInfo.getAdStyle()
                        + "" + getSecondaryCount() + ""
                        + adInfo.getEcpm() + "" + adInfo.getPriority()
                        + "" + adInfo.getRank() + "" + adInfo.getMinEcpm();
            }
            synchronized (primaryPoolAds) {
                adViewPresenter.getAdInfo().getExtra().poolTag = 5;
                primaryPoolAds.add(adViewPresenter);
            }
        } else if (AdPoolRules.getInstance().isBannerOnly(adInfo.getRuleId())) {
            if (adViewPresenter.getAdInfo().getRequestItem().siteId == 15) {
                if (AdSdk.AppDebug.enabled) {
                    String s = ""
                            + adInfo.getCp() + "" + adInfo.getSourceName()
                            + "" + adInfo.getSourceTag()
                            + "" + adInfo.getAdStyle() + ""
                            + getSecondaryCount() + "" + adInfo.getEcpm()
                            + "" + adInfo.getPriority()
                            + "" + adInfo.getRank() + ""
                            + adInfo.getMinEcpm();
                }
                synchronized (reservedPoolAds) {
                    adViewPresenter.getAdInfo().getExtra().poolTag = 7;
                    reservedPoolAds.add(adViewPresenter);
                }
            } else {
                if (AdSdk.AppDebug.enabled) {
                    String s = "" + adInfo.getCp()
                            + "" + adInfo.getSourceName()
                            + "" + adInfo.getSourceTag()
                            + "" + adInfo.getAdStyle() + ""
                            + getSecondaryCount() + "" + adInfo.getEcpm()
                            + "" + adInfo.getPriority()
                            + "" + adInfo.getRank() + ""
                            + adInfo.getMinEcpm();
                }
                synchronized (fallbackPoolAds) {
                    adViewPresenter.getAdInfo().getExtra().poolTag = 6;
                    fallbackPoolAds.add(adViewPresenter);
                }
            }
        }
        return true;
    }

    /**
     * TemplateInterstitialAd instances go to the feed pool with tag 3. That pool is then available
     * only to dispatchForSite15 and selectAdsForCps.
     */
    private boolean tryStashFeedAd(AdViewPresenter adViewPresenter) {
        if (adViewPresenter instanceof TemplateInterstitialAd) {
            synchronized (feedPoolAds) {
                adViewPresenter.getAdInfo().getExtra().poolTag = 3;
                feedPoolAds.add(adViewPresenter);
            }
            reportAdEvent(adViewPresenter, 1,
                    "", totalAdCount(),
                    "", null, 0);
            if (AdSdk.AppDebug.enabled) {
                AdInfo adInfo = adViewPresenter.getAdInfo();
                String s = ""
                        + adInfo.getCp() + "" + adInfo.getSourceName()
                        + "" + adInfo.getSourceTag() + ""
                        + adInfo.getAdStyle() + "" + adInfo.getEcpm()
                        + "" + adInfo.getPriority()
                        + "" + adInfo.getRank() + "" + adInfo.getMinEcpm();
            }
            return true;
        }
        return false;
    }

    /**
     * Sends one pool event for an ad. Nothing is sent for a null ad, or when an adBean exists
     * whose enableDispatch is off; without an adBean, events are still sent. Act 1 is used when an
     * ad enters a pool and also gets a cache key, whose site flag is 1 only for site 11. Other
     * acts used here: 2 from finalizeAdForSite, 4 from onAdSelected, 5 for eviction, 7 for an
     * under-floor bid, 9 for a blocked-word hit.
     */
    private void reportAdEvent(AdPresenter response, int poolAct, String poolLoser, int poolSize, String origSiteId,
            AdPresenter biddingSuccessResponse, int priceFactor) {
        if (response != null) {
            AdBean bean = this.adBean;
            if (bean == null || bean.params.enableDispatch) {
                if (poolAct == 1) {
                    int isSite11 = response.getAdInfo().getRequestItem().siteId == 11 ? 1 : 0;
                    response.getAdInfo().getExtra().cacheKey = AdCacheUtil.buildCacheKey(response.getAdInfo().getCp(),
                            "", "", "", "",
                            "" + response.getAdInfo().getAdStyle(), response.getAdInfo().getMaterialType(), isSite11,
                            response.getAdInfo().getRenderType());
                }
                AdReporter.reportPoolEvent(response, String.valueOf(poolAct), poolLoser, String.valueOf(poolMaxSize),
                        String.valueOf(poolSize), origSiteId, String.valueOf(minAdCount), biddingSuccessResponse,
                        priceFactor);
            }
        }
    }

    /**
     * Sets a bid winner's second price. It takes the first ad in sorted pool order whose bid eCPM
     * is at or under the winner's and above maxEcpm. If none qualifies, maxEcpm stays as given.
     * Example: winner 500, pool bids 800, 450, 300 with maxEcpm 0 gives 450. The win price, second
     * price and report price all end up from this value.
     */
    private void raiseEcpmBelow(AdViewPresenter adViewPresenter, int maxEcpm) {
        int ecpm = adViewPresenter.getAdInfo().getBidEcpm();
        logPoolState();
        List<AdViewPresenter> sortedAds = new ArrayList<>();
        sortedAds.addAll(pendingAds);
        sortedAds.addAll(specialStylePoolAds);
        sortedAds.addAll(readyAds);
        sortedAds.addAll(feedPoolAds);
        sortedAds.addAll(primaryPoolAds);
        sortedAds.addAll(fallbackPoolAds);
        sortedAds.addAll(reservedPoolAds);
        sortAds(sortedAds);
        for (AdViewPresenter ad : sortedAds) {
            int adEcpm = ad.getAdInfo().getBidEcpm();
            if (adEcpm <= ecpm && adEcpm > maxEcpm) {
                maxEcpm = adEcpm;
                break;
            }
        }
        adViewPresenter.setWinPrice(maxEcpm);
        adViewPresenter.getAdInfo().getExtra().secondPrice = maxEcpm;
        // The report price is read back from the ad's info after setWinPrice, so it holds whatever
        // setWinPrice stored.
        int winPrice = adViewPresenter.getAdInfo().getWinPrice();
        adViewPresenter.getAdInfo().setReportPrice(winPrice);
    }

    /**
     * Bid winners get a second price from raiseEcpmBelow. Bidding losers are charged their own
     * eCPM, and non-bidding ads keep their price. A pool event with act 2 and the serving site id
     * is then reported.
     */
    private void finalizeAdForSite(AdViewPresenter adViewPresenter, int siteId, int maxEcpm) {
        if (adViewPresenter.getAdInfo().isBidding()) {
            if (adViewPresenter.isBidWinner()) {
                raiseEcpmBelow(adViewPresenter, maxEcpm);
            } else {
                adViewPresenter.setWinPrice(adViewPresenter.getAdInfo().getEcpm());
            }
        }
        reportAdEvent(adViewPresenter, 2, "", totalAdCount(), String.valueOf(siteId), null, 0);
    }

    private AdRequestItem buildAdItem(AdSourceConfig adContentItem, AdSlot handleSlot, int adType) {
        // A prebuilt AdRequest is passed on only when poolDelegate is an AdSignalProvider and the
        // placement-id check passes. Otherwise the builder receives null.
        AdRequest adRequestBuild = poolDelegate instanceof AdSignalProvider && "".equals(adContentItem.info.placementId)
                ? ((AdSignalProvider) poolDelegate).buildRequest(adContentItem.info)
                : null;
        int widthDp;
        int heightDp;
        // Slot 5 asks for the full screen width in dp and a height of 60. Every other slot asks
        // for 690 by 338.
        if (handleSlot.slotId == 5) {
            widthDp = YYUtils.px2dp(YYScreenUtil.getWidth(context));
            heightDp = 60;
        } else {
            widthDp = 690;
            heightDp = 338;
        }
        AdRequestItem.Builder builder = createRequestBuilder(adContentItem, handleSlot, adType, widthDp, heightDp,
                adRequestBuild);
        // Each item is built with priority 0 and one retry. Its id is registered so the base
        // loader can match the responses that come back.
        AdRequestItem adInfoRet = builder.setPriority(0).setMaxRetry(1).build();
        registerRequest(adInfoRet.requestId);
        if (AdSdk.AppDebug.enabled) {
            new StringBuilder().append(adInfoRet.sourceConfig.isBidding() ? "" : "")
                    .append("").append(adInfoRet.sourceConfig.info.placementId)
                    .append("").append(adInfoRet.sourceConfig.info.adCode).append("")
                    .append(adInfoRet.sourceConfig.info.sourceLevel)
                    .append("").append(AdFormatUtils.getFormatName(adInfoRet.sourceConfig.info.bidType))
                    .append("").append(AdFormatUtils.getBidLabel(adInfoRet.sourceConfig.info.bidPolicy, siteId))
                    .append("").append(adInfoRet.sourceConfig.info.sourceName).append("")
                    .append(adInfoRet.sourceConfig.info.extraInfo).append("").append(adInfoRet.siteId)
                    .append("").append(adInfoRet.styleCode)
                    .append("")
                    .append(adInfoRet.styleCode == 665).append("").append(getDebugTag()).toString();
        }
        return adInfoRet;
    }

    /**
     * Treats values under 5 as unset, falling back to adBean's default and then to
     * bannerRefreshTime. Example: 3 with a default of 20 gives 20, while 8 is kept.
     */
    private int normalizeRefreshTime(int time) {
        if (time < 5) {
            AdBean bean = this.adBean;
            if (bean != null) {
                time = bean.params.defaultRefreshTime;
            }
        }
        return time < 5 ? bannerRefreshTime : time;
    }

    /**
     * A null ad is never limited, and neither is an async ad that is already ready. For any other
     * ad, the click-limit result is stored on its extra and returned.
     */
    private boolean applyExposureCheck(AdViewPresenter bestAd) {
        if (bestAd == null) return false;
        if (bestAd.isAsync() && bestAd.isAsyncReady()) return false;
        AdExtra extra = bestAd.getAdInfo().getExtra();
        boolean blocked = ClickLimit.getInstance().isClickLimited(bestAd);
        extra.setExposureLimited(blocked);
        return blocked;
    }

    /**
     * Notifies the controller for every active site, so activating the second site repeats the
     * notice for the first.
     */
    private void loadConfigs() {
        if (adBean != null && slot15Active) {
            AdSdk.getController().notifyPoolLoading(15, adBean, true);
        }
        if (adBean != null && slot5Active) {
            AdSdk.getController().notifyPoolLoading(5, adBean, true);
        }
    }

    private void dispatchFromPool() {
        // The entry's key is the requesting site id. An entry whose consumed flag is set is left
        // unserved.
        Map.Entry<Integer, AdLoaderEntry<AdViewPresenter>> takenEntry = takeEntry(true);
        if (takenEntry != null && !takenEntry.getValue().consumed) {
            int site = takenEntry.getKey().intValue();
            if (AdSdk.AppDebug.enabled) {
                AdLogger.log(new String[]{"", ""},
                        "" + site);
            }
            // The dispatching flag brackets the call, and exceptions are printed rather than
            // thrown, so the flag is always cleared. Sites other than 5 and 15 receive onLoaded
            // with null.
            setDispatching(true);
            try {
                if (site == 5) {
                    dispatchForSite5(takenEntry.getValue().listener, takenEntry.getKey().intValue());
                } else if (site == 15) {
                    dispatchForSite15(takenEntry.getValue().listener, takenEntry.getKey().intValue());
                } else {
                    takenEntry.getValue().listener.onLoaded(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            setDispatching(false);
            logPoolState();
        }
    }

    /**
     * Serves one site-5 request with either a pair (mode 302) or one ad (mode 230). The single ad
     * is the head of the special-style pool, the head of the reserved pool, or the best
     * synchronous candidate. The first loop only counts usable ads and tracks async reserves. The
     * actual picks come from the sorted candidates and the two pool heads.
     */
    private void dispatchForSite5(AdLoadCallback<AdViewPresenter> listener, int useSiteId) {
        List<AdViewPresenter> candidates = new ArrayList<>();
        candidates.addAll(this.readyAds);
        candidates.addAll(pendingAds);
        candidates.addAll(fallbackPoolAds);
        sortAds(candidates);
        int size = candidates.size();
        int usableCount = 0;
        int index = 0;
        boolean stopPicking = false;
        boolean fullScreenStop = false;
        AdViewPresenter reservedAd = null;
        int commerceBlockedCount = 0;
        int nonAsyncCount = 0;
        // In non-custom-sort mode the merged list equals the candidates, so index == size marks
        // the last entry. usableCount counts every entry minus the first async reserve.
        // nonAsyncCount counts synchronous ads, and commerceBlockedCount counts native ads that
        // are disallowed commerce ads.
        for (AdViewPresenter ad : sortByEcpmAndMerge(candidates, fallbackPoolAds)) {
            ad.refreshState();
            usableCount++;
            index++;
            nonAsyncCount += ad.isAsync() ? 0 : 1;
            if (ad instanceof NativeAdApi) {
                if (!stopPicking && !fullScreenStop
                        && !AdPoolRules.getInstance().isBannerOnly(ad.getAdInfo().getRuleId())) {
                    fullScreenStop = FullScreenAdFilter.shouldBreakLoop(ad);
                    FullScreenAdFilter.decideFullScreen((NativeAdApi) ad, reservedAd, 5, index == size,
                            prevAdContainsFullMode);
                    // Outside async and preload modes, the first async ad becomes the reserve
                    // without being counted as usable. Picking stops once an async ad has finished
                    // loading.
                    if (!AdPriorityManager.getInstance().isAsyncMode() && !AdPriorityManager.getInstance().isPreloadMode()) {
                        if (ad.isAsync()) {
                            if (reservedAd == null) {
                                usableCount--;
                                reservedAd = ad;
                            } else {
                                reservedAd.refreshState();
                            }
                            if (ad.isAsyncLoaded()) {
                                stopPicking = true;
                            }
                        }
                    } else if (!shouldPreemptReserved(reservedAd, ad, 5)) {
                        if (ad.isAsync()) {
                            if (reservedAd == null) {
                                usableCount--;
                            } else {
                                reservedAd.refreshState();
                            }
                            reservedAd = ad;
                        }
                    } else {
                        boolean debugEnabled = AdSdk.AppDebug.enabled;
                        stopPicking = true;
                    }
                }
                NativeAdApi nativeAd = (NativeAdApi) ad;
                if (!nativeAd.isCommerceAllowed() && nativeAd.isCommerceAd()) {
                    commerceBlockedCount++;
                }
            }
        }
        AdViewPresenter firstAd = null;
        int firstRank = 0;
        // firstAd is the best synchronous candidate, and firstRank is its rank, or 0 when every
        // candidate is async.
        for (AdViewPresenter ad : candidates) {
            if (!ad.isAsync()) {
                firstAd = ad;
                firstRank = ad.getAdInfo().getRank();
                break;
            }
        }
        sortAds(specialStylePoolAds);
        AdViewPresenter specialAd = firstOrNull(specialStylePoolAds);
        int specialRank;
        boolean useSpecial;
        // The special-style head is used when its rank is at least firstRank.
        if (specialAd != null) {
            specialRank = specialAd.getAdInfo().getRank();
            if (specialRank >= firstRank) {
                useSpecial = true;
            } else {
                useSpecial = false;
            }
        } else {
            specialRank = 0;
            useSpecial = false;
        }
        sortAds(reservedPoolAds);
        AdViewPresenter reservedPoolAd = firstOrNull(reservedPoolAds);
        boolean useReserved;
        if (reservedPoolAd != null) {
            int reservedRank = reservedPoolAd.getAdInfo().getRank();
            // The reserved-pool head displaces a chosen special ad when it has a higher rank, or
            // an equal rank and an earlier load time. Without a special ad, it only needs to reach
            // firstRank. Example: firstRank 300 and both heads at 300: the reserved head wins if
            // it loaded first.
            if (useSpecial) {
                if (reservedRank > specialRank || reservedRank == specialRank
                        && reservedPoolAd.getAdInfo().getLoadTime() < specialAd.getAdInfo().getLoadTime()) {
                    useReserved = true;
                    useSpecial = false;
                } else {
                    useReserved = false;
                }
            } else if (reservedRank >= firstRank) {
                useReserved = true;
            } else {
                useReserved = false;
            }
        } else {
            useReserved = false;
        }
        MixtureConfig config = slot5Config;
        int pairLayout = 302;
        int mode;
        if (config != null && !useSpecial && !useReserved) {
            if (AdSdk.AppDebug.enabled) {
                new StringBuilder()
                        .append("")
                        .append(usableCount >= slot5Config.minAdCount).append("")
                        .append(AdSdk.getLaunchCount() > slot5Config.readMinutes * 60).toString();
            }
            int exposures = PoolCounter.getInstance().getBannerCount();
            int seconds = AdSdk.getLaunchCount();
            MixtureConfig currentConfig = slot5Config;
            // The pair mode needs a launch count above readMinutes times 60, at least minAdCount
            // usable ads, banner exposures of at least minPoolCount, minAdCount of at least 2, one
            // usable ad that is not blocked as commerce, and at least 2 synchronous ads. Failing
            // any of these gives the single mode.
            if (seconds > currentConfig.readMinutes * 60) {
                int minCount = currentConfig.minAdCount;
                if (usableCount >= minCount && exposures >= currentConfig.minPoolCount && minCount >= 2
                        && usableCount - commerceBlockedCount > 0 && nonAsyncCount >= 2) {
                    mode = 302;
                } else {
                    mode = 230;
                }
            } else {
                mode = 230;
            }
        } else {
            mode = 230;
        }
        // Without a special or reserved ad, zero usable ads fails the request with 20005.
        if (!useSpecial && !useReserved && usableCount <= 0) {
            listener.onFailed(20005, AdErrorCodes.NO_AD_MESSAGE);
            return;
        }
        List<AdViewPresenter> result = new ArrayList<>();
        int biddingLoserPrice;
        if (mode == 302) {
            sortAds(candidates);
            // Candidates are sorted again before the pair is laid out. Interactive ads get layout
            // 304 instead of 302.
            firstAd.setLayout(AdCacheUtil.isInteractiveAd(AdSdk.getApplication(), (NativeAdApi) firstAd) ? 304 : 302);
            firstAd.setChildrenIndex(0);
            NativeAdApi firstNativeAd = (NativeAdApi) firstAd;
            AdViewPresenter secondAd = null;
            // When the first ad is a disallowed commerce ad, the second slot first looks for a
            // synchronous native ad that is not. It then falls back to any other synchronous ad.
            if (!firstNativeAd.isCommerceAllowed() && firstNativeAd.isCommerceAd()) {
                // 首条为受限商业广告时，第二条优先选非受限的信息流广告
                for (int i = 1; i < candidates.size(); i++) {
                    AdViewPresenter ad = candidates.get(i);
                    if (!(ad instanceof NativeAdApi) || ad.isAsync()) {
                        continue;
                    }
                    NativeAdApi nativeAd = (NativeAdApi) ad;
                    if (!nativeAd.isCommerceAllowed() && nativeAd.isCommerceAd() || ad == firstAd) {
                        continue;
                    }
                    secondAd = ad;
                    break;
                }
                if (secondAd == null) {
                    for (AdViewPresenter ad : candidates) {
                        if (!ad.isAsync() && ad != firstAd) {
                            secondAd = ad;
                            break;
                        }
                    }
                }
            } else {
                for (AdViewPresenter ad : candidates) {
                    if (!ad.isAsync() && ad != firstAd) {
                        secondAd = ad;
                        break;
                    }
                }
            }
            secondAd.setLayout(AdCacheUtil.isInteractiveAd(AdSdk.getApplication(), (NativeAdApi) secondAd) ? 304 : pairLayout);
            secondAd.setChildrenIndex(1);
            int firstTime = resolveRefreshTime(firstAd);
            int secondTime = resolveRefreshTime(secondAd);
            // Both ads share the shorter of their two refresh times. Example: 30 and 45 give 30
            // for both.
            if (firstTime < secondTime) {
                firstAd.getAdInfo().getExtra().refreshTime = firstTime;
                secondAd.getAdInfo().getExtra().refreshTime = firstTime;
            } else {
                firstAd.getAdInfo().getExtra().refreshTime = secondTime;
                secondAd.getAdInfo().getExtra().refreshTime = secondTime;
            }
            result.add(firstAd);
            result.add(secondAd);
            if (AdSdk.AppDebug.enabled) {
                String s = "" + firstAd.getAdInfo().getCp() + "" + firstAd.getAdInfo().getRank() + ""
                        + secondAd.getAdInfo().getCp() + "" + secondAd.getAdInfo().getRank();
            }
            // The second ad's bid eCPM becomes the loser price only when the first ad won its bid.
            biddingLoserPrice = firstAd.isBidWinner() ? secondAd.getAdInfo().getBidEcpm() : 0;
        } else {
            int layout;
            // Single layouts: 301 for the special-style ad, 305 for the reserved ad, 230 for the
            // best synchronous candidate. An interactive native ad switches 301 to 303 and any
            // other layout to 231.
            if (useSpecial) {
                firstAd = specialAd;
                layout = 301;
            } else if (useReserved) {
                layout = 305;
                firstAd = reservedPoolAd;
            } else {
                layout = 230;
            }
            if (firstAd == null) {
                listener.onFailed(20005, AdErrorCodes.NO_AD_MESSAGE);
                return;
            }
            if (firstAd instanceof NativeAdApi
                    && AdCacheUtil.isInteractiveAd(AdSdk.getApplication(), (NativeAdApi) firstAd)) {
                if (layout == 301) {
                    layout = 303;
                } else {
                    layout = 231;
                }
            }
            firstAd.setLayout(layout);
            firstAd.setChildrenIndex(0);
            firstAd.getAdInfo().getExtra().refreshTime = resolveRefreshTime(firstAd);
            result.add(firstAd);
            biddingLoserPrice = 0;
        }
        // Each ad is registered and then finalized in turn. In a pair, the second ad is therefore
        // still pooled while the first ad's second price is computed.
        for (AdViewPresenter ad : result) {
            ad.getAdInfo().getExtra().useSiteId = useSiteId;
            registerAd(ad);
            if (AdSdk.AppDebug.enabled) {
                AdInfo adInfo = ad.getAdInfo();
                AdSourceInfo sourceInfo = adInfo.getRequestItem().sourceConfig.info;
                boolean isNative = ad instanceof NativeAdApi;
                String title = "";
                String desc;
                if (isNative) {
                    NativeAdApi nativeAd = (NativeAdApi) ad;
                    title = nativeAd.getTitle();
                    desc = nativeAd.getDesc();
                } else {
                    desc = "";
                }
                AdLogger.log(new String[]{"", ""},
                        new StringBuilder().append("").append(adInfo.getCp())
                        .append("").append(sourceInfo.adName).append("").append(adInfo.getSourceName())
                        .append("").append(adInfo.getSourceTag())
                        .append("").append(adInfo.getEcpm())
                        .append("").append(adInfo.getPriority())
                        .append("").append(adInfo.getRank())
                        .append("").append(adInfo.getMinEcpm())
                        .append("")
                        .append(ad.getLayout() == 303 || ad.getLayout() == 231).append("").append(title)
                        .append("").append(desc).toString());
            }
            finalizeAdForSite(ad, 5, biddingLoserPrice);
        }
        listener.onLoaded(result);
    }

    /**
     * Returns the ad limit from adBean, or 0 when no adBean is set.
     */
    public int getAdLimit() {
        AdBean bean = this.adBean;
        if (bean == null) {
            return 0;
        }
        return bean.params.adLimit;
    }

    /**
     * Counts the ads available to each dispatch path. Site 15 counts ready, pending, feed and
     * primary pools. Site 5 counts ready, pending, special-style, fallback and reserved pools. Any
     * other site gets 0.
     */
    @Override
    public int getAdCountBySite(int siteId) {
        int count;
        int size;
        if (siteId == 15) {
            count = readyAds.size() + pendingAds.size() + feedPoolAds.size();
            size = primaryPoolAds.size();
        } else {
            if (siteId != 5) {
                return 0;
            }
            count = readyAds.size() + pendingAds.size() + specialStylePoolAds.size() + fallbackPoolAds.size();
            size = reservedPoolAds.size();
        }
        return count + size;
    }

    /**
     * Prunes the pools, then picks up to 5 ads for the given cp order, preferring cps not yet
     * shown and rotating a cp to the back once it is used. Every picked ad is tagged with this
     * loader's siteId and removed from the pools.
     */
    public List<AdViewPresenter> selectAdsForCps(List<String> cps) {
        if (AdSdk.AppDebug.enabled) {
            String s = ""
                    + getTotalCount() + "" + minAdCount;
        }
        sortAndPruneAll();
        if (AdSdk.AppDebug.enabled) {
            String s = ""
                    + getTotalCount() + "" + minAdCount;
        }
        List<AdViewPresenter> candidates = new ArrayList<>();
        candidates.addAll(pendingAds);
        candidates.addAll(readyAds);
        candidates.addAll(primaryPoolAds);
        candidates.addAll(feedPoolAds);
        candidates.addAll(fallbackPoolAds);
        candidates.addAll(specialStylePoolAds);
        candidates.addAll(reservedPoolAds);
        sortAds(candidates);
        if (AdSdk.AppDebug.enabled) {
            for (AdViewPresenter ad1 : candidates) {
                AdInfo adInfo = ad1.getAdInfo();
                AdSourceInfo adSourceInfo = adInfo.getRequestItem().sourceConfig.info;
                new StringBuilder().append("")
                        .append(adInfo.getCp()).append("").append(adInfo.getAdStyle())
                        .append("").append(adInfo.getSourceName())
                        .append("").append(adInfo.getSourceTag())
                        .append("").append(adSourceInfo.sourceLevel).append("")
                        .append(adInfo.getEcpm()).append("").append(adInfo.getPriority())
                        .append("").append(adInfo.getRank())
                        .append("").append(adInfo.getMinEcpm()).append("")
                        .append(ad1.isVideoAd() ? "" : "")
                        .append("").append(AdFormatUtils.getFormatName(adSourceInfo.bidType))
                        .append("").append(AdFormatUtils.getBidLabel(adSourceInfo.bidPolicy, this.siteId))
                        .append("")
                        .append(new SimpleDateFormat("", Locale.CHINA).format(new Date(adInfo.getLoadTime())))
                        .toString();
            }
        }

        // A cp listed twice keeps its later position, because put overwrites. The map therefore
        // holds distinct cps only.
        Map<String, Integer> bookSortMap = new HashMap<>();
        int sortPos = 0;
        for (String cp : cps) {
            bookSortMap.put(cp, sortPos);
            sortPos++;
        }
        List<Map.Entry<String, Integer>> sortEntryList = new ArrayList<>(bookSortMap.entrySet());
        Collections.sort(sortEntryList, (entry1, entry2) -> entry1.getValue().compareTo(entry2.getValue()));
        // Renumbers the cps by their positions, 0 upward. Example: [a, b, a] gives a at 2 and b at
        // 1, which sorts to index map 0:b, 1:a.
        Map<Integer, String> bookIndexCpsMap = new HashMap<>();
        int mapPos = 0;
        for (Map.Entry<String, Integer> entry : sortEntryList) {
            bookIndexCpsMap.put(mapPos, entry.getKey());
            mapPos++;
        }

        List<AdViewPresenter> selectedAds = new ArrayList<>();

        // With fewer than 5 distinct cps, each pass adds the best ad whose cp is not yet known,
        // until 5 cps are reached. Each new cp is appended at the next index.
        if (bookSortMap.size() < 5) {
            Set<AdViewPresenter> presenterSet = new HashSet<>();
            int needCount = 5 - bookSortMap.size();
            for (int i = 0; i < needCount; i++) {
                for (AdViewPresenter presenter : candidates) {
                    String cp = presenter.getAdInfo().getCp();
                    if (bookSortMap.containsKey(cp) || presenterSet.contains(presenter)) {
                        continue;
                    }
                    selectedAds.add(presenter);
                    presenterSet.add(presenter);
                    bookSortMap.put(cp, mapPos);
                    bookIndexCpsMap.put(mapPos, cp);
                    mapPos++;
                    break;
                }
            }
            // Ads picked in the first phase leave the candidate list, so the second phase cannot
            // pick them again.
            for (AdViewPresenter presenter : selectedAds) {
                candidates.remove(presenter);
            }
        }

        // Each remaining slot j first tries an ad whose cp sits at index j. That cp is then moved
        // to the end of the index map, so repeated cps are used in rotation.
        if (selectedAds.size() < 5) {
            Set<AdViewPresenter> presenterSet = new HashSet<>();
            int needCount = 5 - selectedAds.size();
            for (int j = 0; j < needCount; j++) {
                String currentCp = bookIndexCpsMap.get(j);
                boolean isFind = false;
                for (AdViewPresenter presenter : candidates) {
                    String cp = presenter.getAdInfo().getCp();
                    if (!cp.equals(currentCp) || presenterSet.contains(presenter)) {
                        continue;
                    }
                    selectedAds.add(presenter);
                    presenterSet.add(presenter);
                    bookSortMap.put(cp, mapPos);
                    removeMatchingValue(cp, bookIndexCpsMap, mapPos, 10);
                    bookIndexCpsMap.put(mapPos, cp);
                    mapPos++;
                    isFind = true;
                    break;
                }
                // With no ad for that cp, any ad with an unseen cp is taken. Failing that, indexes
                // 0 through 9 are scanned for any cp that still has an ad.
                if (!isFind) {
                    boolean isAdded = false;
                    for (AdViewPresenter presenter : candidates) {
                        String cp = presenter.getAdInfo().getCp();
                        if (bookSortMap.containsKey(cp) || presenterSet.contains(presenter)) {
                            continue;
                        }
                        selectedAds.add(presenter);
                        presenterSet.add(presenter);
                        bookSortMap.put(cp, mapPos);
                        bookIndexCpsMap.put(mapPos, cp);
                        mapPos++;
                        isAdded = true;
                        break;
                    }
                    if (!isAdded) {
                        for (int k = 0; k < 10; k++) {
                            String indexCp = bookIndexCpsMap.get(k);
                            boolean isMatched = false;
                            for (AdViewPresenter presenter : candidates) {
                                String cp = presenter.getAdInfo().getCp();
                                if (!cp.equals(indexCp) || presenterSet.contains(presenter)) {
                                    continue;
                                }
                                selectedAds.add(presenter);
                                presenterSet.add(presenter);
                                bookSortMap.put(cp, mapPos);
                                removeMatchingValue(cp, bookIndexCpsMap, mapPos, 10);
                                bookIndexCpsMap.put(mapPos, cp);
                                mapPos++;
                                isMatched = true;
                                break;
                            }
                            if (isMatched) {
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Selected ads take the loader's own siteId and leave every pool.
        for (AdViewPresenter presenter : selectedAds) {
            presenter.getAdInfo().getExtra().useSiteId = this.siteId;
            registerAd(presenter);
        }
        if (AdSdk.AppDebug.enabled) {
            String s = "" + selectedAds.size()
                    + "" + getTotalCount();
            for (AdViewPresenter ad1 : selectedAds) {
                AdInfo adInfo = ad1.getAdInfo();
                AdSourceInfo adSourceInfo = adInfo.getRequestItem().sourceConfig.info;
                new StringBuilder().append("")
                        .append(adInfo.getCp()).append("").append(adInfo.getAdStyle())
                        .append("").append(adInfo.getSourceName())
                        .append("").append(adInfo.getSourceTag())
                        .append("").append(adSourceInfo.sourceLevel).append("")
                        .append(adInfo.getEcpm()).append("").append(adInfo.getPriority())
                        .append("").append(adInfo.getRank())
                        .append("").append(adInfo.getMinEcpm()).append("")
                        .append(ad1.isVideoAd() ? "" : "")
                        .append("").append(AdFormatUtils.getFormatName(adSourceInfo.bidType))
                        .append("").append(AdFormatUtils.getBidLabel(adSourceInfo.bidPolicy, this.siteId))
                        .append("")
                        .append(new SimpleDateFormat("", Locale.CHINA).format(new Date(adInfo.getLoadTime())))
                        .toString();
            }
        }
        return selectedAds;
    }

    /**
     * Returns true only when adBean has an accelerate config, skipLowerLimit is false, and the
     * loaded count is at least its lowerLimit. Otherwise it returns false.
     */
    public boolean isFullEnough() {
        AdBean bean = this.adBean;
        if (bean != null && bean.params.accelerate != null && !this.skipLowerLimit) {
            String s = ""
                    + getLoadedCount() + "" + this.adBean.params.accelerate.lowerLimit;
            return getLoadedCount() >= this.adBean.params.accelerate.lowerLimit;
        }
        String s = "" + this.skipLowerLimit;
        return false;
    }

    /**
     * Prunes every pool first, which changes the pools. It then returns true when the remaining
     * total is at least minAdCount.
     */
    public boolean shouldPrefetchMore() {
        if (AdSdk.AppDebug.enabled) {
            String s = ""
                    + getTotalCount() + "" + minAdCount;
        }
        sortAndPruneAll();
        if (AdSdk.AppDebug.enabled) {
            String s = ""
                    + getTotalCount() + "" + minAdCount;
        }
        return getTotalCount() >= minAdCount;
    }

    /**
     * Filters only while a delegate exists and filteringBlocked is set. An untrackable config is
     * blocked, and so is a placement id the fail reporter does not allow. Otherwise the fail
     * reporter's block state decides.
     */
    public boolean isBlockedContent(AdSourceConfig adContentItem) {
        if (poolDelegate != null && filteringBlocked) {
            if (!adContentItem.isTrackable()) {
                return true;
            }
            String placementId = adContentItem.info.placementId;
            if (!AdFailReporter.isKeyAllowed(placementId)) {
                return true;
            }
            boolean blocked = AdFailReporter.isKeyBlocked(placementId);
            if (AdSdk.AppDebug.enabled) {
                String s = ""
                        + placementId + "" + blocked;
            }
            return blocked;
        }
        return false;
    }

    /**
     * For sites 5, 15 and 1, the last non-null config in the list wins. Other site ids are
     * ignored. A null list leaves the current fields unchanged.
     */
    public void readSlotConfigs() {
        List<MixtureConfig> listConfigs = AdSdk.getMixtureConfigs();
        if (listConfigs != null) {
            for (MixtureConfig configBean : listConfigs) {
                if (configBean == null) {
                    continue;
                }
                int slotId = configBean.siteId;
                if (slotId == 5) {
                    slot5Config = configBean;
                    continue;
                }
                if (slotId == 15) {
                    slot15Config = configBean;
                    continue;
                }
                if (slotId == 1) {
                    slot1Config = configBean;
                }
            }
        }
        if (AdSdk.AppDebug.enabled) {
            if (slot5Config != null) {
                AdLogger.log(new String[]{"", "", ""},
                        "" + slot5Config.readMinutes
                        + "" + slot5Config.minAdCount
                        + "" + slot5Config.minPoolCount);
            }
            if (slot15Config != null) {
                AdLogger.log(new String[]{"", "", ""},
                        "" + slot15Config.readMinutes
                        + "" + slot15Config.minAdCount
                        + "" + slot15Config.minPoolCount);
            }
            if (slot1Config != null) {
                AdLogger.log(new String[]{"", "", ""},
                        "" + slot1Config.readMinutes
                        + "" + slot1Config.minAdCount
                        + "" + slot1Config.minPoolCount);
            }
        }
    }

    /**
     * Records a failed fill for the source and reports the load failure with the request's style
     * code.
     */
    @Override
    public void onLoadFailed(int errorCode, String msgError, AdRequestItem handleSlot) {
        if (AdSdk.AppDebug.enabled) {
            String s = "" + handleSlot.sourceConfig.info.placementId + "" + errorCode
                    + "" + msgError + "" + handleSlot.sourceConfig.info.adCode + ""
                    + handleSlot.sourceConfig.info.sourceLevel + "" + handleSlot.sourceConfig.isBidding();
        }
        reportFillResult(handleSlot.sourceConfig, true);
        AdEventReporter.reportLoadFail(handleSlot.sourceConfig, errorCode, msgError, handleSlot.styleCode);
    }

    /**
     * super.init runs first, so adBean is tracked only after the base setup. The loader is
     * registered with AdSdk only when shouldRegister is true.
     */
    @Override
    public void init(Context context, boolean shouldRegister) {
        super.init(context, shouldRegister);
        tracker.track(adBean);
        if (shouldRegister) {
            AdSdk.registerManager(context, this);
        }
    }

    /**
     * Ads are routed into pools before the reports are made. Fill success and shown events are
     * reported for every ad in the list, including ones acceptResponses dropped.
     */
    @Override
    public void onAdsLoaded(List<AdViewPresenter> acceptedAds) {
        acceptResponses(acceptedAds);
        for (AdViewPresenter adView : acceptedAds) {
            AdSourceConfig adSourceConfig = adView.getAdInfo().getRequestItem().sourceConfig;
            reportFillResult(adSourceConfig, false);
            AdEventReporter.reportShown(adSourceConfig, adView.getAdInfo().getRequestItem().styleCode);
        }
    }

    @Override
    public void loadAds(Context context, AdSlot handleSlot) {
        // A null slot asks for slot id 0 and always reaches the fall-through branch below.
        List<AdSourceConfig> adSourceConfigs = loadSourceList(handleSlot != null ? handleSlot.slotId : 0);
        if (adSourceConfigs.size() > 0 && handleSlot != null) {
            List<AdRequestItem> getAdItems;
            // Loaders with a refill policy skip the block and pool-rule filters and the backfill
            // rounds.
            if (poolDelegate instanceof AdRefillPolicy) {
                getAdItems = buildAdItemsUnfiltered(adSourceConfigs, handleSlot);
            } else {
                getAdItems = buildAdItemsWithBackfill(adSourceConfigs, handleSlot);
            }
            if (AdSdk.AppDebug.enabled) {
                AdLogger.log(new String[]{"", ""},
                        "" + adBean.params.bannerRefreshTime
                        + "" + filteringBlocked
                        + "" + getDebugTag());
            }
            // When no request items survive, waiters are told there are no ads, and the base load
            // is not started.
            if (getAdItems.size() <= 0) {
                boolean debugEnabled = AdSdk.AppDebug.enabled;
                notifyEmpty();
                return;
            }
            super.loadAds(context, handleSlot);
            if (AdSdk.AppDebug.enabled) {
                AdLogger.log(new String[]{"", ""},
                        "" + getAdItems.size());
            }
            // Reset before dispatching, so only plain ads accepted from this load count toward
            // refreshAds' next check.
            newAdCount = 0;
            if (handleSlot.slotId == 665) {
                AdLogger.log(new String[]{"", ""},
                        "");
            }
            // On the background path, the item list is captured and loaded on a high-priority
            // task. Otherwise it loads on the calling thread.
            if (AdCacheUtil.useBackgroundLoad()) {
                final List<AdRequestItem> captured = getAdItems;
                DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                        .submit(new PriorityRunnable(Priority.HIGH) {
                            @Override
                            public void run() {
                                NativeAdDispatcher.this.dispatchAdSlots(captured);
                            }
                        });
            } else {
                dispatchAdSlots(getAdItems);
            }
            return;
        }
        if (AdSdk.AppDebug.enabled) {
            AdLogger.log(new String[]{"", ""},
                    "" + poolDelegate);
        }
        // With no configs, only a refill-policy loader that needs no refill reports empty. The
        // flags are then cleared, and refillFromPools trims any overflow.
        if (adSourceConfigs.size() <= 0 && poolDelegate instanceof AdRefillPolicy
                && !needsRefill()) {
            notifyEmpty();
        }
        loadingMore = false;
        filteringBlocked = false;
        refillFromPools();
    }

    /** The layer's last request came back: serve the waiting request from the pool, or ask the next layer. */
    @Override
    public void onStageExhausted() {
        if (!isRequesting()) refreshAds();
    }

    @Override
    public void refreshAds() {
        super.refreshAds();
        if (AdSdk.AppDebug.enabled) {
            AdLogger.log(new String[]{"", ""},
                    "" + newAdCount
                    + "" + this.poolDelegate + "" + getLoadedCount());
        }
        // Auto-refresh slots only consume the waiting entry and then schedule the next refresh,
        // without dispatching.
        boolean autoRefresh = slotHolder.slot.isAutoRefresh();
        if (autoRefresh) {
            takeEntry(true);
        } else {
            AdPoolDelegate delegate = this.poolDelegate;
            if (delegate != null) {
                delegate.prepare();
                // The delegate is told whether minAdCount ads are loaded both before and after
                // dispatching, because dispatching removes ads.
                this.poolDelegate.setRefreshing(getLoadedCount() >= minAdCount);
            }
            sortAndPruneAll();
            // If no plain ads arrived and loading is not complete, the cycle ends and loads again
            // instead of serving from the pool.
            if (newAdCount <= 0 && !isFullyLoaded()) {
                if (AdSdk.AppDebug.enabled) {
                    AdLogger.log(new String[]{"", ""},
                            new StringBuilder()
                            .append("")
                            .append(getLoadedCount()).append("")
                            .append(getLoadedCount() >= minAdCount).append("").append(minAdCount).toString());
                }
                finishRefresh();
                loadAds(context, slotHolder.slot);
                return;
            }
            // The waiting request is served only when no follow-up load or block-filtered load is
            // in progress.
            if (!filteringBlocked && !loadingMore) {
                dispatchFromPool();
            }
            AdPoolDelegate currentDelegate = this.poolDelegate;
            if (currentDelegate != null) {
                currentDelegate.setRefreshing(getLoadedCount() >= minAdCount);
            }
            if (needsRefill()) {
                // Loads more when loading is not complete and either fewer than minAdCount ads are
                // loaded or the delegate has a refill policy.
                if (!isFullyLoaded() && (getLoadedCount() < minAdCount || this.poolDelegate instanceof AdRefillPolicy)) {
                    if (AdSdk.AppDebug.enabled) {
                        AdLogger.log(new String[]{"", ""},
                                new StringBuilder()
                                .append("")
                                .append(getLoadedCount() >= minAdCount).append("")
                                .append(getLoadedCount()).append("").append(minAdCount).toString());
                    }
                    loadingMore = true;
                    loadAds(context, slotHolder.slot);
                } else {
                    loadingMore = false;
                    // Otherwise, when fail reporting is disabled, it loads once more with block
                    // filtering on. When reporting is enabled, it trims the pools instead.
                    if (!AdFailReporter.isReportEnabled()) {
                        if (AdSdk.AppDebug.enabled) {
                            AdLogger.log(new String[]{"", ""},
                                    ""
                                    + getLoadedCount());
                        }
                        filteringBlocked = true;
                        loadAds(context, slotHolder.slot);
                    } else {
                        filteringBlocked = false;
                        if (AdSdk.AppDebug.enabled) {
                            AdLogger.log(new String[]{"", ""},
                                    ""
                                    + getLoadedCount());
                        }
                        refillFromPools();
                    }
                }
                // Both refill branches return without scheduling, so only the path that skips
                // refilling reaches scheduleRefresh.
                finishRefresh();
                return;
            }
            if (AdSdk.AppDebug.enabled) {
                AdLogger.log(new String[]{"", ""},
                        new StringBuilder()
                        .append("")
                        .append(takeEntry(false).getKey()).append("").append(getLoadedCount())
                        .append("").append(getLoadedCount() >= minAdCount).toString());
            }
        }
        finishRefresh();
        loadingMore = false;
        filteringBlocked = false;
        scheduleRefresh(context);
    }

    @Override
    public void onReset() {
        super.onReset();
        // Pools are pruned before clearState runs. The slot configs are then cleared and stay null
        // until readSlotConfigs runs again.
        sortAndPruneAll();
        clearState();
        slot15Active = false;
        slot5Active = false;
        slot5Config = null;
        slot15Config = null;
        slot1Config = null;
    }

    @Override
    public void onSlotChanged(AdSlot handleSlot) {
        super.onSlotChanged(handleSlot);
        int slotId = handleSlot.slotId;
        // Only sites 5 and 15 mark themselves active and trigger controller notices.
        if (slotId == 5) {
            slot5Active = true;
            loadConfigs();
        } else if (slotId == 15) {
            slot15Active = true;
            loadConfigs();
        }
    }

    /**
     * 关闭所有指定书籍id的广告
     *
     * @param bookId 书籍id
     */
    public void removeByBookId(int bookId) {
        // Scans primaryPoolAds only, removing book ads whose extra bookId matches, while holding
        // the list's lock.
        synchronized (primaryPoolAds) {
            Iterator<AdViewPresenter> it = primaryPoolAds.iterator();
            while (it.hasNext()) {
                AdViewPresenter next = it.next();
                if (next.isBookAd() && next.getAdInfo().getExtra().bookId == bookId) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Sets the last-resort refresh time used when every other source gives less than 5.
     */
    public void setBannerRefreshTime(int bannerRefreshTime) {
        this.bannerRefreshTime = bannerRefreshTime;
    }

    /**
     * Routes each loaded ad. A native ad that hits the blocked-words config is reported with act 9
     * and dropped. A bidding ad under its floor is reported as a loss and dropped. Every other ad
     * is offered to the delegate and then to the pool routes in order. Example: eCPM 80 with a
     * floor of 100 is dropped.
     */
    public void acceptResponses(List<AdViewPresenter> acceptedAds) {
        for (AdViewPresenter presenter : acceptedAds) {
            if (presenter instanceof NativeAdApi) {
                AdConfigManager blockedWordsConfig = AdSdk.getBlockedWordsConfig();
                NativeAdApi nativeAd = (NativeAdApi) presenter;
                if (AdCacheUtil.isNativeAdHit(blockedWordsConfig, nativeAd)) {
                    if (AdSdk.AppDebug.enabled) {
                        AdInfo adInfo = presenter.getAdInfo();
                        String appName = nativeAd.getAppInfo() != null ? nativeAd.getAppInfo().appName : "";
                        String s = ""
                                + presenter.getAdInfo().getCp() + "" + adInfo.getSourceName()
                                + "" + adInfo.getSourceTag()
                                + "" + adInfo.getAdStyle()
                                + "" + adInfo.getEcpm()
                                + "" + adInfo.getPriority()
                                + "" + adInfo.getRank() + ""
                                + adInfo.getMinEcpm() + "" + nativeAd.getTitle()
                                + "" + nativeAd.getDesc() + "" + appName;
                    }
                    reportAdEvent(presenter, 9, presenter.getAdInfo().getUniqueId(),
                            totalAdCount(), "", null, 0);
                    continue;
                }
            }
            AdInfo adInfo = presenter.getAdInfo();
            if (adInfo.isBidding()) {
                if (adInfo.getEcpm() < adInfo.getMinEcpm()) {
                    if (AdSdk.AppDebug.enabled) {
                        String s = ""
                                + adInfo.getCp() + "" + adInfo.getSourceName()
                                + "" + adInfo.getSourceTag()
                                + "" + adInfo.getAdStyle()
                                + "" + adInfo.getEcpm()
                                + "" + adInfo.getPriority()
                                + "" + adInfo.getRank() + ""
                                + adInfo.getMinEcpm();
                    }
                    AdEventReporter.reportRetry(presenter, adInfo.getRequestItem().styleCode);
                    String cp = presenter.getAdInfo().getCp();
                    // The under-floor loss is reported against the ad's own cp with the floor as
                    // the price, at stage 0.
                    BiddingReportBean buildReport2 = AdPolicyHandler.buildBiddingReport(presenter.getAdInfo().getEcpm(),
                            cp, presenter.getAdInfo().getMinEcpm(), cp, presenter.getAdInfo().isBidding());
                    presenter.reportBidResult(buildReport2.resultCode, 0, buildReport2.reportKey, buildReport2);
                    reportAdEvent(presenter, 7, presenter.getAdInfo().getUniqueId(), totalAdCount(), "", presenter,
                            buildReport2.priceFactor);
                    continue;
                }
                AdEventReporter.reportSuccess(presenter, adInfo.getRequestItem().styleCode);
            }
            AdPoolDelegate delegate = this.poolDelegate;
            if (delegate != null) {
                delegate.onAdAdded(presenter);
            }
            // Rule-based routing is tried first, then style 65, then the interstitial template
            // type. The first route that takes the ad ends its handling. What is left goes to the
            // base pool if bidding, or to the plain list.
            if (acceptNewAd(presenter) || tryStashStyle65(presenter) || tryStashFeedAd(presenter)) {
                continue;
            }
            if (presenter.getAdInfo().isBidding()) {
                acceptNonDisplayedAd(presenter);
                continue;
            }
            acceptPlainAd(presenter);
        }
    }

    /**
     * Sets the value passed to the full-screen decision on later dispatches.
     */
    public void setPrevFullMode(boolean prevAdContainsFullMode) {
        this.prevAdContainsFullMode = prevAdContainsFullMode;
    }

    @Override
    public void onAdSelected(AdViewPresenter presenter, AdViewPresenter optimalAd) {
        super.onAdSelected(presenter, optimalAd);
        // A bidding ad reports a loss at stage 2 against the chosen ad's rank and cp. With no
        // chosen ad, the price is 0 and the cp is blank. In both cases a pool event with act 4
        // follows.
        boolean isBidding = presenter.getAdInfo().isBidding();
        int price = 0;
        AdViewPresenter winner;
        int priceFactor;
        if (isBidding) {
            String cp;
            if (optimalAd != null) {
                price = optimalAd.getAdInfo().getRank();
                cp = optimalAd.getAdInfo().getCp();
            } else {
                cp = "";
            }
            BiddingReportBean buildReport = AdPolicyHandler.buildBiddingReport(
                    presenter.getAdInfo().getBidEcpm(),
                    presenter.getAdInfo().getCp(),
                    price, cp, presenter.getAdInfo().isBidding());
            presenter.reportBidResult(buildReport.resultCode, 2, buildReport.reportKey, buildReport);
            priceFactor = buildReport.priceFactor;
            winner = optimalAd;
        } else {
            winner = null;
            priceFactor = 0;
        }
        if (AdSdk.AppDebug.enabled) {
            String s = "" + presenter.getAdInfo().getSourceName()
                    + "" + presenter.getAdInfo().getSourceTag();
        }
        reportAdEvent(presenter, 4, presenter.getAdInfo().getUniqueId(),
                totalAdCount(), "", winner, priceFactor);
    }

    /**
     * Sums the actual list sizes across the base lists and all five pools. shouldPrefetchMore
     * compares this total with minAdCount.
     */
    @Override
    public int getTotalCount() {
        return readyAds.size() + pendingAds.size() + feedPoolAds.size() + specialStylePoolAds.size()
                + fallbackPoolAds.size() + reservedPoolAds.size() + primaryPoolAds.size();
    }
}
