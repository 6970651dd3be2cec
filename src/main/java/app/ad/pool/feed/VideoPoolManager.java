/*
 * Keeps a pool of loaded ads and hands them out to two site ids: 73 is served by loadBannerAd and
 * 71 by loadOptimalInterstitial, which returns one ad or a multi-ad mixture. The pool is split
 * between the inherited preloaded and bidding pools and five extra lists; poolTag on each ad's
 * extra records which extra list holds it, so removeFromPools can find it. Requests are built from
 * source configs in loadAdSlot. Loaded ads pass through reportAndFilterNativeAds, which drops
 * blocked or underpriced ones and routes the rest into a list. onRoundFinished drives the request
 * cycle: it sorts and trims, serves a waiting slot, then asks for more or ends the round. Writes
 * to each extra list are synchronized on that list.
 */
package app.ad.pool.feed;

import android.content.Context;
import android.text.TextUtils;

import com.evveza.common.YYLog;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.executor.DefaultExecutorSupplier;
import com.evveza.common.executor.Priority;
import com.evveza.common.executor.PriorityRunnable;

import app.ad.cover.CpSwitch;
import app.sdk.AdSdk;
import app.ad.sdk.bid.BiddingCalculator;
import app.ads.sdk.report.bidding.BiddingReportBean;
import app.ad.sdk.core.config.AdSourceConfig;
import app.ad.sdk.core.config.AdSourceInfo;
import app.ad.sdk.core.error.AdErrorCodes;
import com.evveza.ad.manager.AdLoadCallback;
import com.evveza.ad.manager.AdLoaderEntry;
import app.ad.sdk.core.loader.adapter.DirectRequestAdapter;
import app.ad.sdk.view.manager.strategy.AdSignalProvider;
import app.ad.sdk.core.loader.pool.AdPoolLoader;
import app.ad.core.base.loader.report.AdEventReporter;
import app.ad.sdk.core.loader.stats.RefillStats;
import app.ad.sdk.view.request.AdRequest;
import ad.core2.AdInfo;
import ad.core2.AdPresenter;
import app.ad.sdk.core.response.banner.TemplateBannerAd;
import ad.core.state.impl.AdViewPresenter;
import app.ad.sdk.core.response.interstitial.TemplateInterstitialAd;
import ad.core.base.NativeAdApi;
import app.ad.sdk.core.response.video.VideoAdResponse;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.core.feature.config.AdConfigManager;
import app.ad.sdk.manager.config.MixtureConfig;
import app.ad.sdk.manager.pool.shared.counter.PoolCounter;
import app.ad.sdk.manager.pool.shared.counter.rule.AdPoolRules;
import ad.fullscreen.AdPriorityManager;
import ad.fullscreen.FullScreenAdFilter;
import ad.fullscreen.FullScreenAdManager;
import app.ad.sdk.report.AdReporter;
import app.ad.sdk.util.AdCacheUtil;
import app.ad.sdk.util.AdFormatUtils;
import app.ad.sdk.util.AdLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The five extra lists use poolTag values 3 (interstitialTemplatePool), 4 (bannerMixturePool), 5
 * (interstitialOnlyPool), 6 (bannerCachePool) and 7 (bannerTemplatePool). Each add method sets the
 * tag inside the list's lock, and the matching remove method checks the tag before touching the
 * list. A new pool list therefore needs its own tag, an entry in removeFromPools, and entries in
 * every sum and merge below: getTotalPoolSize, getPoolSize, getAdCount, refillPools,
 * sortAndDistributePools, adjustEcpmToNextHigher and shouldAddAd.
 */
public class VideoPoolManager extends AdPoolLoader<AdViewPresenter> {

    /**
     * banner多拼配置
     */
    public MixtureConfig bannerMixConfig;
    /**
     * 插屏多拼广告配置
     */
    public MixtureConfig interstitialMixConfig;
    /**
     * 插屏开屏兼容服务器下发配置
     */
    public MixtureConfig splashMixConfig;
    /**
     * 本层保价广告返回数量
     */
    public int reserveReturnCount;
    /**
     * 记录上一条广告是否包含封面模式
     */
    public boolean prevAdContainsFullMode;
    /**
     * These tags are passed together as arrays to AdLogger so that one message can be filtered
     * under several categories at once.
     */
    public final String tagMain = "YYVideoPoolManager";
    public final String tagMixture = "CheckMixtureInfo";
    public final String tagRequest = "OptimizeRequestAdapter";
    /**
     * Serves as the fallback when an ad's request id is null in shouldAddAd, and as the empty
     * prefix passed to logGuangdiantongPool.
     */
    public final String emptyString = "";
    /**
     * 仅插屏可用广告池
     */
    public final List<AdViewPresenter> interstitialOnlyPool = new ArrayList<>();
    /**
     * 插屏模板广告池(开屏)
     */
    public final List<AdViewPresenter> interstitialTemplatePool = new ArrayList<>();
    /**
     * 仅banner可用广告池
     */
    public final List<AdViewPresenter> bannerCachePool = new ArrayList<>();
    /**
     * Banner 20:3广告池
     */
    public final List<AdViewPresenter> bannerMixturePool = new ArrayList<>();
    /**
     * 仅banner可用模板广告池
     */
    public final List<AdViewPresenter> bannerTemplatePool = new ArrayList<>();
    /**
     * banner刷新时间秒
     */
    public int bannerRefreshTime = 0;

    /**
     * 本轮请求未结束，继续填充广告池
     */
    public boolean requestingInterstitial = false;
    /**
     * 动态请求填充价格
     */
    public boolean dynamicFillMode = false;
    /**
     * 插屏广告请求状态
     */
    public boolean interstitialLoading = false;
    /**
     * banner广告请求状态
     */
    public boolean bannerLoading = false;

    /**
     * Mixture configs are read once at construction. onReset sets them back to null, and they stay
     * null until loadMixtureConfigs is called again.
     */
    public VideoPoolManager() {
        loadMixtureConfigs();
    }

    /**
     * Fails at once with 20005 when the preloaded, reserved, interstitial-template and
     * interstitial-only counts add up to zero. The template pool is counted here but is kept out
     * of adResponses. It only competes through its top entry in realListBest, which is used for
     * the splash-style path.
     */
    private void loadOptimalInterstitial(AdLoadCallback<AdViewPresenter> listener, int useSiteId) {
        if ((getCachedCount() + getReservedCount() + interstitialTemplatePool.size() + interstitialOnlyPool.size()) <= 0) {
            listener.onFail(20005, AdErrorCodes.MSG_NO_AD);
            return;
        }
        // adResponses holds every ordinary candidate for this site: preloaded, bidding and
        // interstitial-only ads. The banner lists are never included, so a banner-only ad can't be
        // served here.
        List<AdViewPresenter> adResponses = new ArrayList<>();
        adResponses.addAll(preloadedPool);
        adResponses.addAll(biddingPool);
        adResponses.addAll(interstitialOnlyPool);

        if (adResponses.size() > 1) {
            sortAdsByEcpm(adResponses);
        }

        if (interstitialTemplatePool.size() > 1) {
            sortAdsByEcpm(interstitialTemplatePool);
        }

        // realListBest holds at most two ads: the best template ad and the best ordinary ad.
        // Sorting it makes mix the higher of the two. For example, a template at 800 and an
        // ordinary ad at 600 make the template mix. Every later check that reads mix depends on
        // this order.
        List<AdViewPresenter> realListBest = new ArrayList<>();
        if (interstitialTemplatePool.size() > 0) {
            realListBest.add(interstitialTemplatePool.get(0));
        }
        if (adResponses.size() > 0) {
            realListBest.add(adResponses.get(0));
        }
        if (realListBest.size() > 1) {
            sortAdsByEcpm(realListBest);
        }

        AdPresenter mix = realListBest.get(0);
        boolean isOpenMake = false;
        // Splash-style output needs three things. The leading ad's source adType must be 10 and
        // its cp must not be disabled. splashMixConfig must be present with readMinutes +
        // minPoolCount > 0, so an all-zero config never qualifies. Read time must be strictly
        // above readMinutes*60, and the splash count must be at least minPoolCount. Example:
        // readMinutes 3 and minPoolCount 2 need more than 180 seconds and at least 2 pooled splash
        // ads.
        if (mix.getAdInfo().getRequestSlot().contentItem.sourceInfo.adType == 10
                && !CpSwitch.getInstance().isDisabled(mix.getAdInfo().getCp())) {
            int count = PoolCounter.getInstance().getSplashCount();
            if (splashMixConfig != null && (splashMixConfig.readMinutes + splashMixConfig.minPoolCount) > 0
                    && AdSdk.getReadSeconds() > (splashMixConfig.readMinutes * 60)
                    && count >= splashMixConfig.minPoolCount) {
                // 符合拼开屏条件
                isOpenMake = true;
            }
        }

        if (AdSdk.appDebug.enabled) {
            String count = "" + adResponses.size();
            for (AdViewPresenter ad : adResponses) {
                AdInfo adInfo = ad.getAdInfo();
                AdSourceInfo info = adInfo.getRequestSlot().contentItem.sourceInfo;
                StringBuilder sb = new StringBuilder();
                sb.append("插屏可以使用的广告: ").append(adInfo.getCp())
                        .append("").append(adInfo.getAdStyle())
                        .append("").append(adInfo.getSlotKey())
                        .append("").append(adInfo.getSlotCode())
                        .append("").append(info.level)
                        .append("").append(adInfo.getEcpm())
                        .append("").append(adInfo.getBidFactor())
                        .append("").append(adInfo.getSortedEcpm())
                        .append("").append(adInfo.getInsuredEcpm())
                        .append("").append(adInfo.getMaterialType())
                        .append("").append(ad.isTemplate() ? "" : "")
                        .append("").append(AdFormatUtils.formatAdType(info.adType))
                        .append("").append(AdFormatUtils.formatRequestMode(info.requestMode, sourceTag))
                        .append("").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                                .format(new Date(adInfo.getCreateTime())))
                        .toString();
            }
        }

        // 选出最优广告
        AdViewPresenter best = selectBestAd(adResponses);
        // selectBestAd also clears and reapplies full-screen mode on the candidates, so it runs
        // before any mixture attempt. The mixture code then uses the chosen ad as its first slot.
        boolean adInvalid = isAdInvalid(best);

        // A mixture is tried only when the splash-style path is off. When tryMixtureAd returns
        // true it has already removed its ads and called listener.onLoaded, so returning here
        // keeps the listener from being called a second time.
        if (!isOpenMake && !adInvalid && tryMixtureAd(listener, adResponses, useSiteId, best)) {
            return;
        }

        // 拼开屏: 排在最前的开屏模板广告按开屏样式展示
        boolean useTemplate = isOpenMake && mix instanceof TemplateInterstitialAd;
        // Splash-style output needs mix to be a TemplateInterstitialAd. realListBest.get(0) is the
        // same object as mix, so best is replaced by the top template ad, whatever selectBestAd
        // returned.
        if (useTemplate) {
            best = realListBest.get(0);
        }
        // Layout checks run in order: splash-style template first, then a VideoAdResponse that
        // reports isVideoAd, then book ads, then the default. The layout is set before removal and
        // reporting, so reports and the listener see the final value.
        if ((useTemplate || adResponses.size() > 0) && best != null) {
            if (useTemplate) {
                best.setLayout(408);
            } else if (best instanceof VideoAdResponse && ((VideoAdResponse) best).isVideoAd()) {
                // 视频广告单独处理
                best.setLayout(407);
            } else {
                if (best.isBookAd()) {
                    best.setLayout(418);
                } else {
                    best.setLayout(1000);
                }
            }
            // The ad is removed before reportAdSelected. The pool size it reports, and the ecpm
            // search in adjustEcpmToNextHigher, therefore no longer include this ad. A maxEcpm of
            // 0 lets a reserved ad's win price fall to the next ecpm found below its own.
            removeFromPools(best);
            reportAdSelected(best, 71, 0);
            if (AdSdk.appDebug.enabled) {
                StringBuilder sb = new StringBuilder();
                AdInfo adInfo = best.getAdInfo();
                AdSourceInfo info = adInfo.getRequestSlot().contentItem.sourceInfo;
                sb.append("").append(adInfo.getCp()).append(" appKey: ").append(info.appKey)
                        .append("").append(adInfo.getSlotKey()).append("")
                        .append(adInfo.getSlotCode()).append("").append(adInfo.getEcpm())
                        .append("").append(adInfo.getBidFactor()).append("")
                        .append(adInfo.getSortedEcpm()).append("").append(adInfo.getInsuredEcpm());
                AdLogger.log(new String[]{tagMain, tagRequest}, sb.toString());
            }

            List<AdViewPresenter> realList = new ArrayList<>();
            // useSiteId records which site consumed the ad. It is set before the single-element
            // list goes to onLoaded.
            best.getAdInfo().getExtra().useSiteId = useSiteId;
            realList.add(best);
            listener.onLoaded(realList);
        } else {
            listener.onFail(20005, AdErrorCodes.MSG_NO_AD);
        }
    }

    /**
     * Returns true only after it has delivered a mixture to listener.onLoaded and removed those
     * ads. Each false return leaves the pools untouched. The gates run in order: config present,
     * read seconds above readMinutes*60, interstitial pool count at least minPoolCount, then
     * enough usable ads. Example: readMinutes 2 needs more than 120 seconds.
     */
    private boolean tryMixtureAd(AdLoadCallback<AdViewPresenter> listener, List<AdViewPresenter> adResponses, int useSiteId, AdViewPresenter best) {
        if (interstitialMixConfig == null) {
            return false;
        }

        if (AdSdk.getReadSeconds() <= (interstitialMixConfig.readMinutes * 60)) {
            if (AdSdk.appDebug.enabled) {
                AdLogger.log(new String[]{tagMain, tagMixture}, "阅读时间不满足，当前阅读时间: " + AdSdk.getReadSeconds());
            }
            return false;
        }

        int count = PoolCounter.getInstance().getInterstitialCount();
        if (count < interstitialMixConfig.minPoolCount) {
            if (AdSdk.appDebug.enabled) {
                AdLogger.log(new String[]{tagMain, tagMixture}, "" + count + ""
                            + interstitialMixConfig.minPoolCount);
            }
            return false;
        }

        // The chosen best ad takes the first slot if it is mixable, so it leads every mixture
        // below. Other candidates keep the order adResponses had after the ecpm sort.
        List<AdViewPresenter> usableList = new ArrayList<>();
        if (best != null && best.isMixable()) {
            usableList.add(best);
        }

        for (AdViewPresenter ad : adResponses) {
            // When the commerce switch is on, a native ad is skipped if it has shake but shake is
            // not allowed for it.
            boolean ignoredAd = AdSdk.isCommerceSwitchOn()
                    && ad instanceof NativeAdApi
                    && !((NativeAdApi) ad).isShakeAllowed()
                    && ((NativeAdApi) ad).hasShake();
            if (ignoredAd) {
                continue;
            }

            // && binds tighter than ||. The test is therefore: (at floor and not showable
            // directly) or excluded by best or not mixable. A floor ad that can show directly can
            // still join.
            if (ad.isAtFloor() && !ad.canShowDirectly() || ad.isExcludedBy(best) || !ad.isMixable()) {
                continue;
            }

            usableList.add(ad);
        }

        // At least two usable ads are always required, even when minAdCount is lower. Example:
        // minAdCount 3 with 2 usable ads fails here and returns false.
        if (usableList.size() < 2 || usableList.size() < interstitialMixConfig.minAdCount) {
            if (AdSdk.appDebug.enabled) {
                AdLogger.log(new String[]{tagMain, tagMixture}, "广告数量(除去20:3的广告)不满足，当前可用数量: " + usableList.size() + ""
                        + interstitialMixConfig.minAdCount);
            }
            return false;
        }

        List<AdViewPresenter> realList = new ArrayList<>();
        int layout;
        String mixKey;
        int winPrice;

        AdViewPresenter firstAd = usableList.get(0);
        AdViewPresenter secondAd = usableList.get(1);
        if (AdSdk.appDebug.enabled) {
            String sb = "" + usableList.size()
                    + " 服务器配置是否能展示4、6拼: " + interstitialMixConfig.supportsMultiMix();
        }

        // The large mixture needs at least 4 usable ads and server support. Six or more use the
        // first 6 ads; 4 or 5 use the first 4. Example: 5 usable ads give the first 4 with the
        // four-ad layout. mixKey is the md5 of their session ids joined in list order, so every ad
        // in the group shares one key. winPrice starts at 0 and is only set by the reserved-price
        // pass below.
        if (usableList.size() >= 4 && interstitialMixConfig.supportsMultiMix()) {
            //  4 、6拼
            int size = 4;
            if (usableList.size() >= 6) {
                layout = 417;
                size = 6;
            } else {
                layout = 416;
            }
            StringBuilder keys = new StringBuilder();
            for (int i = 0; i < size; i++) {
                AdViewPresenter ad = usableList.get(i);
                keys.append(ad.getAdInfo().getSessionId());
                realList.add(ad);
            }
            mixKey = YYUtils.md5(keys.toString());
            for (AdViewPresenter ad : realList) {
                removeFromPools(ad);
            }
            winPrice = 0;
        } else if (firstAd.isTemplate() == secondAd.isTemplate()) {
            if (!firstAd.isTemplate()) {
                layout = 404;
            } else {
                layout = 405;
            }
            mixKey = YYUtils.md5(firstAd.getAdInfo().getSessionId() + secondAd.getAdInfo().getSessionId());
            realList.add(firstAd);
            realList.add(secondAd);
            winPrice = firstAd.isReserved() ? secondAd.getAdInfo().getRealEcpm() : 0;
            removeFromPools(firstAd);
            removeFromPools(secondAd);
        } else {
            // The first two ads differ in template flag. A three-ad mixture needs at least one
            // template ad and two self-render ads. It takes the first of each kind in usableList
            // order. Otherwise realList stays empty, and the check below returns false without
            // removing anything.
            List<AdViewPresenter> selfRenderList = new ArrayList<>();
            List<AdViewPresenter> templateList = new ArrayList<>();
            for (int i = 0; i < usableList.size(); i++) {
                AdViewPresenter ad = usableList.get(i);
                if (ad.isTemplate()) {
                    templateList.add(ad);
                } else {
                    selfRenderList.add(ad);
                }
            }

            if (templateList.size() >= 1 && selfRenderList.size() >= 2) {
                // 三拼
                mixKey = YYUtils.md5(templateList.get(0).getAdInfo().getSessionId()
                        + selfRenderList.get(0).getAdInfo().getSessionId() + selfRenderList.get(1).getAdInfo().getSessionId());
                realList.add(templateList.get(0));
                realList.add(selfRenderList.get(0));
                realList.add(selfRenderList.get(1));
                removeFromPools(templateList.get(0));
                removeFromPools(selfRenderList.get(0));
                removeFromPools(selfRenderList.get(1));
                layout = 406;
            } else {
                mixKey = "";
                layout = 0;
            }
            winPrice = 0;
        }

        if (realList.size() <= 0) {
            if (AdSdk.appDebug.enabled) {
                AdLogger.log(new String[]{tagMain, tagMixture}, "未匹配到多拼广告: ");
            }
            return false;
        }

        // reservedPrice is the sortedEcpm of the first reserved ad in realList, or 0 if none. The
        // first non-reserved ad priced at or below it replaces winPrice with its real ecpm.
        // Example: reserved ad at 500 and a non-reserved ad at 450 give winPrice = that ad's real
        // ecpm. With no reserved ad, only a non-reserved ad with sortedEcpm ≤ 0 matches.
        int reservedPrice = 0;
        for (AdViewPresenter ad : realList) {
            if (ad.isReserved()) {
                reservedPrice = ad.getAdInfo().getSortedEcpm();
                break;
            }
        }
        for (AdViewPresenter ad : realList) {
            if (!ad.isReserved() && (ad.getAdInfo().getSortedEcpm() <= reservedPrice)) {
                winPrice = ad.getAdInfo().getRealEcpm();
                break;
            }
        }

        // Every ad in the group gets the same layout, mixKey, useSiteId and winPrice. The children
        // index is its position in realList, so the view can place each ad. Each ad is reported as
        // selected one by one, then the whole list goes to the listener once.
        for (int i = 0; i < realList.size(); i++) {
            AdViewPresenter ad = realList.get(i);
            ad.setLayout(layout);
            ad.setChildrenIndex(i);
            ad.getAdInfo().getExtra().mixKey = mixKey;
            ad.getAdInfo().getExtra().useSiteId = useSiteId;
            reportAdSelected(ad, 71, winPrice);
            if (AdSdk.appDebug.enabled) {
                StringBuilder sb = new StringBuilder();
                AdInfo adInfo = ad.getAdInfo();
                AdSourceInfo info = adInfo.getRequestSlot().contentItem.sourceInfo;
                sb.append("插屏多拼取到广告: ").append(adInfo.getCp())
                        .append("").append(adInfo.getAdStyle())
                        .append("").append(adInfo.getSlotKey())
                        .append("").append(adInfo.getSlotCode())
                        .append("").append(info.level)
                        .append("").append(adInfo.getEcpm())
                        .append("").append(adInfo.getBidFactor())
                        .append("").append(adInfo.getSortedEcpm())
                        .append("").append(adInfo.getInsuredEcpm())
                        .append("").append(adInfo.getMaterialType())
                        .append("").append(ad.isTemplate() ? "" : "")
                        .append("").append(AdFormatUtils.formatAdType(info.adType))
                        .append("").append(AdFormatUtils.formatRequestMode(info.requestMode, sourceTag))
                        .append("").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                        .format(new Date(adInfo.getCreateTime())));
                AdLogger.log(new String[]{tagMain, tagRequest}, sb.toString());
            }
        }
        listener.onLoaded(realList);
        return true;
    }

    /**
     * A secondary item with a positive secondaryRefreshTime wins first, passed through
     * clampRefreshTime. Bidding ads ask the content item for a time based on their sortedEcpm.
     * Values under 5 fall back in this order: the source refresh time (only when the value is 0 or
     * negative), then the adBean config value, then the bannerRefreshTime field. Example:
     * getRefreshTime returns 3, so the source step is skipped and the config value is used. The
     * result can still be under 5 if bannerRefreshTime is.
     */
    private int getBannerRefreshTime(AdViewPresenter response) {
        int refreshTime;
        final AdInfo adInfo = response.getAdInfo();
        // 取次级广告的刷新时间
        if (adInfo.getRequestSlot().contentItem.isSecondary() && adInfo.getExtra().secondaryRefreshTime > 0) {
            return clampRefreshTime(adInfo.getExtra().secondaryRefreshTime);
        }
        if (adInfo.isBidding()) {
            refreshTime = response.getAdInfo().getRequestSlot().contentItem.getRefreshTime(response.getAdInfo().getSortedEcpm());
            // 未取到刷新时间时，依次使用广告源和配置的刷新时间
            if (refreshTime < 5) {
                if (refreshTime <= 0) {
                    refreshTime = response.getAdInfo().getRequestSlot().contentItem.sourceInfo.refreshTime;
                }
                if (refreshTime < 5) {
                    refreshTime = adBean != null
                            ? adBean.config.bannerRefreshTime : bannerRefreshTime;
                }
                if (refreshTime < 5) {
                    refreshTime = bannerRefreshTime;
                }
            }
            return refreshTime;
        }
        // Non-bidding ads start from the source refresh time and use the same config-then-field
        // fallback for values under 5.
        refreshTime = response.getAdInfo().getRequestSlot().contentItem.sourceInfo.refreshTime;
        if (refreshTime < 5) {
            refreshTime = adBean != null
                    ? adBean.config.bannerRefreshTime : bannerRefreshTime;
        }
        if (refreshTime < 5) {
            refreshTime = bannerRefreshTime;
        }
        return refreshTime;
    }

    private AdViewPresenter firstAdOrNull(List<AdViewPresenter> responses) {
        // Callers sort the list first, so this returns the highest-ranked entry, or null for an
        // empty list.
        return responses.size() > 0 ? responses.get(0) : null;
    }

    // 选出最优广告，处于底价的广告只有能裸投时才会被选中
    private AdViewPresenter selectBestAd(List<AdViewPresenter> responses) {
        // Full mode is cleared on every candidate first. applyFullScreen below then sets it fresh,
        // and a previous call's choice does not carry over.
        for (AdViewPresenter ad : responses) {
            ad.clearFullMode();
        }
        // When no priority strategy is configured, sortAdsByPriority rebuilds its result from the
        // pools instead of from responses. totalCount still comes from responses, and isLast
        // compares the running count against that size.
        List<AdViewPresenter> sortedResponses = sortAdsByPriority(responses, interstitialOnlyPool);
        int totalCount = responses.size();
        AdViewPresenter selectedAd = null;
        AdViewPresenter reservedAd = null;
        int loopCount = 0;
        // Non-native ads are skipped, and a forced full-screen ad ends the scan. reservedAd is set
        // at the bottom of the loop only for an ad that reaches it. The first branch is skipped
        // when there is no reserved ad yet and the ad is at floor and not new. In the priority
        // branch, a floor ad that can't show directly also gets there. Every other outcome either
        // continues or breaks.
        for (AdViewPresenter ad : sortedResponses) {
            boolean isLast = true;
            loopCount++;
            if (!(ad instanceof NativeAdApi)) {
                continue;
            }
            if (FullScreenAdFilter.isForced(ad)) {
                break;
            }
            NativeAdApi nativeAd = (NativeAdApi) ad;
            if (loopCount != totalCount) {
                isLast = false;
            }
            FullScreenAdFilter.applyFullScreen(nativeAd, reservedAd, 71, isLast, prevAdContainsFullMode);
            if (reservedAd != null || !ad.isAtFloor() || ad.isNewAd()) {
                // With both cp and cover priority off, only a new floor ad is considered. The
                // reserved ad's full mode is dropped. The new ad is chosen if it can show
                // directly; otherwise the scan stops with nothing chosen.
                if (!AdPriorityManager.getInstance().isCpPriorityOn() && !AdPriorityManager.getInstance().isCoverPriorityOn()) {
                    if (!ad.isAtFloor() || !ad.isNewAd()) {
                        continue;
                    }
                    if (reservedAd != null) {
                        reservedAd.clearFullMode();
                    }
                    if (!ad.canShowDirectly()) {
                        break;
                    }
                    selectedAd = ad;
                    break;
                }
                // With a priority option on, a reserved ad that can show directly wins at once.
                // Next, tryReplaceReserved may keep the reserved ad and stop the scan. Otherwise
                // the first floor ad that can show directly is chosen and the reserved ad's full
                // mode is cleared.
                if (reservedAd != null && reservedAd.canShowDirectly()) {
                    selectedAd = reservedAd;
                    break;
                }
                if (tryReplaceReserved(reservedAd, ad, 71)) {
                    break;
                }
                if (!ad.isAtFloor()) {
                    continue;
                }
                if (ad.canShowDirectly()) {
                    if (reservedAd != null) {
                        reservedAd.clearFullMode();
                    }
                    selectedAd = ad;
                    break;
                }
            }
            reservedAd = ad;
        }

        // The reserved ad is kept only if it can show directly; otherwise the selected ad takes
        // its place. If both are null, the first non-floor ad in the caller's original order is
        // returned. If every ad is at floor, the result is null.
        if (reservedAd == null || !reservedAd.canShowDirectly()) {
            reservedAd = selectedAd;
        }
        if (reservedAd == null) {
            for (AdViewPresenter ad : responses) {
                if (ad.isAtFloor()) {
                    continue;
                }
                return ad;
            }
            return null;
        }

        return reservedAd;
    }

    /**
     * Counts all seven lists. refillPools compares this total with maxPoolSize, and reports use it
     * as the current pool size.
     */
    private int getTotalPoolSize() {
        return getCachedCount()
                + getReservedCount()
                + bannerMixturePool.size()
                + interstitialTemplatePool.size()
                + interstitialOnlyPool.size()
                + bannerCachePool.size()
                + bannerTemplatePool.size();
    }

    /**
     * Two checks can drop a config before a request is built: the dynamic-fill skip rule and the
     * shared pool rules for this site. An adType of 0 is treated as 63. The types listed in the
     * condition never produce a request, so the result may be shorter than the input or empty.
     */
    private List<AdRequest> buildAdRequests(List<AdSourceConfig> requestContentList, AdSlot handleSlot) {
        List<AdRequest> requestList = new ArrayList<>();
        for (AdSourceConfig content : requestContentList) {
            if (shouldSkipContentItem(content)) {
                String sb = "" + content.sourceInfo.cp
                        + "" + content.sourceInfo.placeId;
                continue;
            }

            if (AdPoolRules.getInstance().shouldSkip(content, handleSlot.siteId)) {
                String sb = "" + content.sourceInfo.cp
                        + "" + content.sourceInfo.placeId;
                continue;
            }

            int adType = content.sourceInfo.adType;
            if (adType == 0) {
                adType = 63;
            }
            if (adType != 11
                    && adType != 12
                    && adType != 13
                    && adType != 14
                    && adType != 16
                    && adType != 69) {
                requestList.add(buildAdSlot(content, handleSlot, adType));
            }
        }
        return requestList;
    }

    /**
     * Used for DirectRequestAdapter. It applies only the adType default and exclusion, with no
     * dynamic-fill or pool-rule skips.
     */
    private List<AdRequest> buildAdRequestsSimple(List<AdSourceConfig> contentList, AdSlot slot) {
        List<AdRequest> requestList = new ArrayList<>();
        for (AdSourceConfig content : contentList) {
            int adType = content.sourceInfo.adType;
            if (adType == 0) {
                adType = 63;
            }
            if (adType != 11
                    && adType != 12
                    && adType != 13
                    && adType != 14
                    && adType != 16
                    && adType != 69) {
                requestList.add(buildAdSlot(content, slot, adType));
            }
        }
        return requestList;
    }

    /**
     * The report flag is refreshed first, because buildAdSlot and reporting read the adapter
     * state. contentList must be non-empty, since get(0) is read; loadAdSlot checks this. When the
     * first config is bottom-level and the slot isn't bottom-only, getContentList is called again.
     * The loop repeats while it returns configs that yield no requests, and stops on an empty list
     * or on a list that yields requests.
     */
    private List<AdRequest> buildRequestList(List<AdSourceConfig> contentList, AdSlot slot) {
        updateAdapterFlags();
        int siteId = slot.siteId;
        List<AdRequest> requestList = buildAdRequests(contentList, slot);
        if (contentList.get(0).isBottom() && !slot.isBottomOnly()) {
            boolean loadNext = false;
            while (!loadNext) {
                List<AdSourceConfig> bottomAdList = getContentList(siteId);
                if (bottomAdList.size() > 0) {
                    List<AdRequest> realRequestList = buildAdRequests(bottomAdList, slot);
                    if (realRequestList.size() <= 0) {
                        continue;
                    }
                    requestList.addAll(realRequestList);
                }
                loadNext = true;
            }
        }

        // A bottom-only slot accepts requests only from bottom-level configs, so a non-bottom list
        // is emptied here.
        if (slot.isBottomOnly() && !contentList.get(0).isBottom()) {
            requestList.clear();
        }

        return requestList;
    }

    /**
     * With a configured strategy, the result is either a sorted copy of adResponses (meddle
     * priority on) or the same list unchanged. Otherwise the adResponses argument is ignored. A
     * new list is built from the bidding pool, the preloaded pool and onlyUseList, and sorted by
     * compareByEcpmAndType. Unless the type is 6, each bidding ad first gets an average ecpm
     * stored, which that comparator reads for types 4 and 5.
     */
    private List<AdViewPresenter> sortAdsByPriority(List<AdViewPresenter> adResponses, List<AdViewPresenter> onlyUseList) {
        if (AdPriorityManager.getInstance().isStrategyConfigured()) {
            if (AdPriorityManager.getInstance().isOpenMeddlePriority()) {
                List<AdViewPresenter> arrayList = new ArrayList<>(adResponses);
                Collections.sort(arrayList, (first, second) -> compareByEcpmAndPrice(first, second));
                return arrayList;
            }
            return adResponses;
        }
        String sb = "" + AdPriorityManager.getInstance().getType()
                + " isOpenMeddlePriority: " + AdPriorityManager.getInstance().isOpenMeddlePriority();

        List<AdViewPresenter> ads = new ArrayList<>();
        if (AdPriorityManager.getInstance().getType() == 6) {
            ads.addAll(biddingPool);
        } else {
            for (AdViewPresenter ad : biddingPool) {
                ad.getAdInfo().setAverageEcpm(AdPriorityManager.getInstance().calcAverageEcpm(ad));
                ads.add(ad);
            }
        }

        ads.addAll(preloadedPool);
        ads.addAll(onlyUseList);

        Collections.sort(ads, (first, second) -> compareByEcpmAndType(first, second));

        if (AdSdk.appDebug.enabled) {
            for (AdViewPresenter ad : ads) {
                AdInfo adInfo = ad.getAdInfo();
                AdSourceInfo info = adInfo.getRequestSlot().contentItem.sourceInfo;
                StringBuilder sb1 = new StringBuilder();
                sb1.append("").append(adInfo.getCp())
                        .append("").append(adInfo.getAdStyle())
                        .append("").append(info.placeId)
                        .append("").append(info.level)
                        .append("").append(adInfo.getEcpm())
                        .append("").append(adInfo.getBidFactor())
                        .append("").append(adInfo.getSortedEcpm())
                        .append("").append(adInfo.getInsuredEcpm())
                        .append("").append(adInfo.getAverageEcpm())
                        .append("").append(ad.isTemplate() ? "" : "")
                        .append("").append(AdFormatUtils.formatAdType(info.adType))
                        .append("").append(AdFormatUtils.formatRequestMode(info.requestMode, sourceTag))
                        .append("").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                        .format(new Date(adInfo.getCreateTime())))
                        .toString();
            }
        }

        return ads;
    }

    /**
     * Returns true only when a reserved ad exists and meddle priority is on. The reserved ad must
     * have cover priority and be replaceable, and the new ad must lack cover priority. True means
     * callers stop scanning and keep the reserved ad. For siteId 71 with priority type 2, the
     * reserved ad is also marked with priority type 2.
     */
    private boolean tryReplaceReserved(AdViewPresenter firstReservedAd, AdViewPresenter response, int siteId) {
        if (firstReservedAd == null) {
            return false;
        }

        if (!AdPriorityManager.getInstance().isOpenMeddlePriority()) {
            return false;
        }

        if (FullScreenAdManager.getInstance().isCoverPriority(firstReservedAd.getAdInfo().getDisplayMode())
                && AdPriorityManager.getInstance().canReplace((NativeAdApi) firstReservedAd)
                && !FullScreenAdManager.getInstance().isCoverPriority(response.getAdInfo().getDisplayMode())) {
            if (FullScreenAdFilter.getPriorityType(firstReservedAd) == 2 && siteId == 71) {
                if (AdSdk.appDebug.enabled) {
                    YYLog.logD("CheckFullScreen", "旧广告满足广点通、头条、百度优先执行，新广告不满足，旧广告设置满上执行");
                }
                firstReservedAd.setPriorityType(2);
            }
            return true;
        }

        return false;
    }

    /**
     * Higher priority sorts first, then higher sortedEcpm, then earlier createTime. Example: equal
     * priority with ecpm 300 and 500 puts 500 first; equal ecpm puts the older ad first. Both ads
     * are passed to ecpmTracker on every comparison.
     */
    private int compareByEcpmAndPrice(AdViewPresenter first, AdViewPresenter second) {
        ecpmTracker.track(first);
        ecpmTracker.track(second);

        int firstPriority = first.getAdInfo().getPriority();
        int secondPriority = second.getAdInfo().getPriority();
        if (firstPriority != secondPriority) {
            return secondPriority - firstPriority;
        }

        int ecpmDiff = second.getAdInfo().getSortedEcpm() - first.getAdInfo().getSortedEcpm();

        return (ecpmDiff == 0)
                ? Long.compare(first.getAdInfo().getCreateTime(), second.getAdInfo().getCreateTime()) : ecpmDiff;
    }

    /**
     * Priority decides first. Only for priority types 4 and 5 is price compared. There, a bidding
     * ad uses its average ecpm when it is positive, else its sortedEcpm. Example: a bidding ad
     * with average 450 beats a non-bidding ad at 400. For any other type priceDiff stays 0, so
     * equal-priority ads are ordered by createTime alone.
     */
    private int compareByEcpmAndType(AdViewPresenter first, AdViewPresenter second) {
        ecpmTracker.track(first);
        ecpmTracker.track(second);

        int firstPriority = first.getAdInfo().getPriority();
        int secondPriority = second.getAdInfo().getPriority();

        if (firstPriority != secondPriority) {
            return secondPriority - firstPriority;
        }
        int priceDiff = 0;
        if ((AdPriorityManager.getInstance().getType() == 4)
                || (AdPriorityManager.getInstance().getType() == 5)) {
            int secondPrice = second.getAdInfo().getSortedEcpm();
            if (second.getAdInfo().isBidding()) {
                secondPrice = second.getAdInfo().getAverageEcpm() > 0 ? second.getAdInfo().getAverageEcpm() : secondPrice;
            }
            int firstPrice = first.getAdInfo().getSortedEcpm();
            if (first.getAdInfo().isBidding()) {
                firstPrice = first.getAdInfo().getAverageEcpm() > 0 ? first.getAdInfo().getAverageEcpm() : firstPrice;
            }
            priceDiff = secondPrice - firstPrice;
        }

        return (priceDiff == 0)
                ? Long.compare(first.getAdInfo().getCreateTime(), second.getAdInfo().getCreateTime()) : priceDiff;
    }

    /**
     * Each request goes to exactly one loader, chosen by its requestAdType: 10 and 15 have
     * dedicated loaders, and all other types use the native loader.
     */
    private void handleSlots(List<AdRequest> adSlots) {
        for (AdRequest adSlot : adSlots) {
            int requestAdType = adSlot.requestAdType;
            if (requestAdType == 10) {
                loadSplashSlot(adSlot);
                continue;
            }
            if (requestAdType == 15) {
                loadBannerSlot(adSlot);
                continue;
            }
            loadNativeSlot(adSlot);
        }
    }

    private void logGuangdiantongPool(String prefix) {
        if (!AdSdk.appDebug.enabled) {
            return;
        }
        List<AdViewPresenter> allExistedAds = new ArrayList<>();
        // Merges all seven lists so that every ad with the matched cp is logged, whichever pool
        // holds it.
        allExistedAds.addAll(preloadedPool);
        allExistedAds.addAll(biddingPool);
        allExistedAds.addAll(bannerCachePool);
        allExistedAds.addAll(interstitialOnlyPool);
        allExistedAds.addAll(interstitialTemplatePool);
        allExistedAds.addAll(bannerMixturePool);
        allExistedAds.addAll(bannerTemplatePool);
        for (AdViewPresenter adResponse : allExistedAds) {
            if (!"guangdiantong".equals(adResponse.getAdInfo().getCp())) {
                continue;
            }
            String sb = prefix + "池子中，检测广告商: " + adResponse.getAdInfo().getCp()
                    + "" + adResponse.getAdInfo().getEcpm()
                    + "" + adResponse.getAdInfo().getAdRequestId()
                    + " category: " + adResponse.getAdInfo().getExtra().category;
        }
    }

    /**
     * Does nothing unless app debug is on. The inherited before and after pool logs are written
     * under the main tag.
     */
    private void logPoolState() {
        if (!AdSdk.appDebug.enabled) {
            return;
        }
        String sb = "" + getTotalPoolSize()
                + " 竞价池子数量: " + getReservedCount()
                + "" + getCachedCount()
                + " 20:3Banner数量: " + bannerMixturePool.size()
                + " 插屏模板数量(开屏): " + interstitialTemplatePool.size()
                + " 仅插屏可用数量: " + interstitialOnlyPool.size()
                + "" + (bannerCachePool.size() + bannerTemplatePool.size());

        logPoolBefore(tagMain);
        logPoolAfter(tagMain);

        for (AdViewPresenter ad : bannerMixturePool) {
            AdInfo adInfo = ad.getAdInfo();
            AdSourceInfo info = adInfo.getRequestSlot().contentItem.sourceInfo;
            StringBuilder sb1 = new StringBuilder();
            sb1.append("").append(adInfo.getCp())
                    .append("").append(adInfo.getAdStyle())
                    .append("").append(adInfo.getSlotKey())
                    .append("").append(adInfo.getSlotCode())
                    .append("").append(info.level)
                    .append("").append(adInfo.getEcpm())
                    .append("").append(adInfo.getBidFactor())
                    .append("").append(adInfo.getSortedEcpm())
                    .append("").append(adInfo.getInsuredEcpm())
                    .append("").append(ad.isTemplate() ? "" : "")
                    .append("").append(AdFormatUtils.formatAdType(info.adType))
                    .append("").append(AdFormatUtils.formatRequestMode(info.requestMode, sourceTag))
                    .append("").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .format(new Date(adInfo.getCreateTime())))
                    .toString();
        }

        for (AdViewPresenter ad : bannerTemplatePool) {
            AdInfo adInfo = ad.getAdInfo();
            AdSourceInfo info = adInfo.getRequestSlot().contentItem.sourceInfo;
            StringBuilder sb1 = new StringBuilder();
            sb1.append("").append(adInfo.getCp())
                    .append("").append(adInfo.getAdStyle())
                    .append("").append(adInfo.getSlotKey())
                    .append("").append(adInfo.getSlotCode())
                    .append("").append(info.level)
                    .append("").append(adInfo.getEcpm())
                    .append("").append(adInfo.getBidFactor())
                    .append("").append(adInfo.getSortedEcpm())
                    .append("").append(adInfo.getInsuredEcpm())
                    .append("").append(ad.isTemplate() ? "" : "")
                    .append("").append(AdFormatUtils.formatAdType(info.adType))
                    .append("").append(AdFormatUtils.formatRequestMode(info.requestMode, sourceTag))
                    .append("").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .format(new Date(adInfo.getCreateTime())))
                    .toString();
        }

        for (AdViewPresenter ad : interstitialTemplatePool) {
            AdInfo adInfo = ad.getAdInfo();
            AdSourceInfo info = adInfo.getRequestSlot().contentItem.sourceInfo;
            StringBuilder sb1 = new StringBuilder();
            sb1.append("")
                    .append(adInfo.getCp())
                    .append("").append(adInfo.getAdStyle())
                    .append("").append(adInfo.getSlotKey())
                    .append("").append(adInfo.getSlotCode())
                    .append("").append(info.level)
                    .append("").append(adInfo.getEcpm())
                    .append("").append(adInfo.getBidFactor())
                    .append("").append(adInfo.getSortedEcpm())
                    .append("").append(adInfo.getInsuredEcpm())
                    .append("").append(ad.isTemplate() ? "" : "")
                    .append("").append(AdFormatUtils.formatAdType(info.adType))
                    .append("").append(AdFormatUtils.formatRequestMode(info.requestMode, sourceTag))
                    .append("").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .format(new Date(adInfo.getCreateTime())))
                    .toString();
        }

        for (AdViewPresenter ad : interstitialOnlyPool) {
            AdInfo adInfo = ad.getAdInfo();
            AdSourceInfo info = adInfo.getRequestSlot().contentItem.sourceInfo;
            StringBuilder sb1 = new StringBuilder();
            sb1.append("仅插屏可用广告 缓存池广告: ").append(adInfo.getCp())
                    .append("").append(adInfo.getAdStyle())
                    .append("").append(adInfo.getSlotKey())
                    .append("").append(adInfo.getSlotCode())
                    .append("").append(info.level)
                    .append("").append(adInfo.getEcpm())
                    .append("").append(adInfo.getBidFactor())
                    .append("").append(adInfo.getSortedEcpm())
                    .append("").append(adInfo.getInsuredEcpm())
                    .append("").append(ad.isTemplate() ? "" : "")
                    .append("").append(AdFormatUtils.formatAdType(info.adType))
                    .append("").append(AdFormatUtils.formatRequestMode(info.requestMode, sourceTag))
                    .append("").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .format(new Date(adInfo.getCreateTime())))
                    .toString();
        }

        List<AdViewPresenter> temp = new ArrayList<>();
        temp.addAll(bannerCachePool);
        temp.addAll(bannerTemplatePool);
        for (AdViewPresenter ad : temp) {
            AdInfo adInfo = ad.getAdInfo();
            AdSourceInfo info = adInfo.getRequestSlot().contentItem.sourceInfo;
            StringBuilder sb1 = new StringBuilder();
            sb1.append("仅Banner可用广告 缓存池广告: ").append(adInfo.getCp())
                    .append("").append(adInfo.getAdStyle())
                    .append("").append(adInfo.getSlotKey())
                    .append("").append(adInfo.getSlotCode())
                    .append("").append(info.level)
                    .append("").append(adInfo.getEcpm())
                    .append("").append(adInfo.getBidFactor())
                    .append("").append(adInfo.getSortedEcpm())
                    .append("").append(adInfo.getInsuredEcpm())
                    .append("").append(ad.isTemplate() ? "" : "")
                    .append(" 是否是模板广告: ").append(ad instanceof TemplateBannerAd)
                    .append("").append(AdFormatUtils.formatAdType(info.adType))
                    .append("").append(AdFormatUtils.formatRequestMode(info.requestMode, sourceTag))
                    .append("").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .format(new Date(adInfo.getCreateTime())))
                    .toString();
        }
    }

    /**
     * Calls every removal helper. The extra-list helpers check poolTag and touch only the tagged
     * list, and the preloaded and bidding removals are inherited. A null ad is ignored, because
     * shouldAddAd can pass a null owner.
     */
    private void removeFromPools(AdViewPresenter nativeAd) {
        if (nativeAd == null) {
            return;
        }
        removeFromPreloadedPool(nativeAd);
        removeFromBiddingPool(nativeAd);
        removeFromInterstitialTemplatePool(nativeAd);
        removeFromInterstitialOnlyPool(nativeAd);
        removeFromBannerCachePool(nativeAd);
        removeFromBannerTemplatePool(nativeAd);
        removeFromBannerMixturePool(nativeAd);
    }

    /**
     * Removal is guarded by the same lock and tag that addToBannerMixturePool uses.
     */
    private void removeFromBannerMixturePool(AdViewPresenter nativeAd) {
        if (nativeAd.getAdInfo().getExtra().poolTag != 4) {
            return;
        }
        synchronized (bannerMixturePool) {
            bannerMixturePool.remove(nativeAd);
        }
    }

    private void removeFromBannerTemplatePool(AdViewPresenter nativeAd) {
        if (nativeAd.getAdInfo().getExtra().poolTag != 7) {
            return;
        }
        synchronized (bannerTemplatePool) {
            bannerTemplatePool.remove(nativeAd);
        }
    }

    /**
     * Trims only when the total exceeds maxPoolSize. The top minPoolSize entries of the preloaded
     * and bidding pools, after sortForTrim, are protected. The rest are merged with the five extra
     * lists and re-sorted, and entries from index maxPoolSize - deletedSize onward are deleted.
     * deletedSize is minPoolSize, capped at the shared count. Example: max 10, min 4, shared 6
     * protects 4 ads, keeps the next 6 candidates and deletes everything after.
     */
    private void refillPools() {
        if (getTotalPoolSize() <= maxPoolSize) {
            return;
        }
        int deletedSize = minPoolSize;
        if (getSharedCount() < minPoolSize) {
            deletedSize = getSharedCount();
        }
        List<AdViewPresenter> bestList = new ArrayList<>();
        bestList.addAll(preloadedPool);
        bestList.addAll(biddingPool);
        sortForTrim(bestList);

        List<AdViewPresenter> noDeletedList = new ArrayList<>();
        for (int i = minPoolSize; i < bestList.size(); i++) {
            noDeletedList.add(bestList.get(i));
        }
        noDeletedList.addAll(bannerMixturePool);
        noDeletedList.addAll(interstitialTemplatePool);
        noDeletedList.addAll(interstitialOnlyPool);
        noDeletedList.addAll(bannerCachePool);
        noDeletedList.addAll(bannerTemplatePool);
        sortForTrim(noDeletedList);
        List<AdViewPresenter> deletedList = new ArrayList<>();
        for (int i = maxPoolSize - deletedSize; i < noDeletedList.size(); i++) {
            deletedList.add(noDeletedList.get(i));
        }
        if (AdSdk.appDebug.enabled) {
            String sb = "" + getTotalPoolSize()
                    + "" + minPoolSize
                    + "" + maxPoolSize
                    + "" + getCachedCount()
                    + "" + getReservedCount()
                    + " 插屏模板数量(开屏): " + interstitialTemplatePool.size()
                    + " Banner20:3广告池: " + bannerMixturePool.size()
                    + " 仅插屏可用广告池: " + interstitialOnlyPool.size()
                    + " 仅Banner可用广告池: " + (bannerCachePool.size() + bannerTemplatePool.size());
        }
        // bidOwner is the top protected ad. It is replaced by the top remaining candidate when
        // that candidate's sortedEcpm is equal or higher. Each deleted bidding ad reports a loss
        // against bidOwner's price and cp, or against 0 and an empty cp when there is none.
        AdPresenter bidOwner = null;
        if (bestList.size() > 0) {
            bidOwner = bestList.get(0);
        }
        AdPresenter topCandidate = null;
        if (noDeletedList.size() > 0) {
            topCandidate = noDeletedList.get(0);
        }
        if (topCandidate != null && (bidOwner == null
                || bidOwner.getAdInfo().getSortedEcpm() <= topCandidate.getAdInfo().getSortedEcpm())) {
            bidOwner = topCandidate;
        }
        for (AdViewPresenter ad : deletedList) {
            AdPresenter winner;
            int priceFactor;
            if (ad.getAdInfo().isBidding()) {
                String winAd;
                int bottomPrice;
                if (bidOwner != null) {
                    bottomPrice = bidOwner.getAdInfo().getSortedEcpm();
                    winAd = bidOwner.getAdInfo().getCp();
                } else {
                    winAd = "";
                    bottomPrice = 0;
                }
                BiddingReportBean reportBean = BiddingCalculator.calculate(ad.getAdInfo().getRealEcpm(),
                        ad.getAdInfo().getCp(), bottomPrice, winAd, ad.getAdInfo().isBidding());
                ad.reportBidResult(reportBean.reportPrice, 4, reportBean.winnerCp, reportBean);
                priceFactor = reportBean.priceFactor;
                winner = bidOwner;
            } else {
                winner = null;
                priceFactor = 0;
            }
            // Removal comes before the report, so the pool size sent reflects each deletion as it
            // happens. A pool state log follows the whole pass.
            removeFromPools(ad);
            reportPoolAction(ad, 5, ad.getAdInfo().getSessionId(), getTotalPoolSize(), "", winner, priceFactor);
        }
        logPoolState();
    }

    /**
     * All seven lists are merged and sorted by ecpm, then by priority, to find the single best ad.
     * Each extra list is trimmed against that ad under its own lock. The optimal-ad hooks run
     * between the template trim and the interstitial-only trim. An empty pool passes null as the
     * best ad.
     */
    private void sortAndDistributePools() {
        List<AdViewPresenter> allAdResponses = new ArrayList<>();
        allAdResponses.addAll(bannerMixturePool);
        allAdResponses.addAll(interstitialTemplatePool);
        allAdResponses.addAll(biddingPool);
        allAdResponses.addAll(preloadedPool);
        allAdResponses.addAll(interstitialOnlyPool);
        allAdResponses.addAll(bannerCachePool);
        allAdResponses.addAll(bannerTemplatePool);
        sortAdsByEcpm(allAdResponses);
        sortAdsByPriorityFirst(allAdResponses);
        AdViewPresenter bestAd = allAdResponses.isEmpty() ? null : allAdResponses.get(0);
        synchronized (bannerMixturePool) {
            trimPool(bannerMixturePool, bestAd);
        }
        synchronized (interstitialTemplatePool) {
            trimPool(interstitialTemplatePool, bestAd);
        }
        onOptimalAd(bestAd);
        onOptimalAdDone(bestAd);
        synchronized (interstitialOnlyPool) {
            trimPool(interstitialOnlyPool, bestAd);
        }
        synchronized (bannerCachePool) {
            trimPool(bannerCachePool, bestAd);
        }
        synchronized (bannerTemplatePool) {
            trimPool(bannerTemplatePool, bestAd);
        }
    }

    /**
     * Removal is guarded by the same lock and tag that the banner-only branch of
     * addToInterstitialOnlyPool uses.
     */
    private void removeFromBannerCachePool(AdViewPresenter nativeAd) {
        if (nativeAd.getAdInfo().getExtra().poolTag != 6) {
            return;
        }
        synchronized (bannerCachePool) {
            bannerCachePool.remove(nativeAd);
        }
    }

    private void removeFromInterstitialOnlyPool(AdViewPresenter nativeAd) {
        if (nativeAd.getAdInfo().getExtra().poolTag != 5) {
            return;
        }
        synchronized (interstitialOnlyPool) {
            interstitialOnlyPool.remove(nativeAd);
        }
    }

    private void removeFromInterstitialTemplatePool(AdViewPresenter nativeAd) {
        if (nativeAd.getAdInfo().getExtra().poolTag != 3) {
            return;
        }
        synchronized (interstitialTemplatePool) {
            interstitialTemplatePool.remove(nativeAd);
        }
    }

    /**
     * The loss is priced from this ad's real ecpm against winPrice, reported with status 0. A pool
     * action 7 follows, in which the ad is passed as its own success response.
     */
    private void reportBiddingLoss(AdViewPresenter resp1, int winPrice, String winAd) {
        BiddingReportBean reportBean = BiddingCalculator.calculate(resp1.getAdInfo().getRealEcpm(),
                resp1.getAdInfo().getCp(), winPrice, winAd, resp1.getAdInfo().isBidding());
        resp1.reportBidResult(reportBean.reportPrice, 0, reportBean.winnerCp, reportBean);
        reportPoolAction(resp1, 7, resp1.getAdInfo().getSessionId(), getTotalPoolSize(), "", resp1, reportBean.priceFactor);
    }

    /**
     * With no adBean, reporting is turned off on the delegate. Without a delegate the method does
     * nothing.
     */
    private void updateAdapterFlags() {
        if (poolDelegate == null) {
            return;
        }
        poolDelegate.flags.setReportEnabled(adBean != null && adBean.config.reportEnabled);
    }

    /**
     * Static entry point used by the background runnable in loadAdSlot to run handleSlots on this
     * manager.
     */
    public static void dispatchHandleSlots(VideoPoolManager manager, List<AdRequest> adSlots) {
        manager.handleSlots(adSlots);
    }

    private void recordContentResult(AdSourceConfig adContentItem, boolean fail) {
        RefillStats.recordResult(adContentItem, fail);
    }

    /**
     * Each reserved ad counted here raises reserveReturnCount. loadAdSlot resets it, and
     * onRoundFinished checks it to decide whether to skip straight to the next request level.
     */
    private void addReservedAd(AdViewPresenter nativeAd) {
        addToReservedPool(nativeAd);
        reserveReturnCount++;
        if (AdSdk.appDebug.enabled) {
            AdInfo adInfo = nativeAd.getAdInfo();
            String sb = "" + adInfo.getCp()
                    + "" + adInfo.getSlotKey()
                    + "" + adInfo.getSlotCode()
                    + "" + adInfo.getAdStyle()
                    + "" + adInfo.getEcpm()
                    + "" + adInfo.getBidFactor()
                    + "" + adInfo.getSortedEcpm()
                    + "" + adInfo.getInsuredEcpm();
        }
        reportPoolAction(nativeAd, 1, "", getTotalPoolSize(), "", null, 0);
    }

    /**
     * Only ads with style 65 go here. The tag is set inside the lock before the add, so no other
     * thread sees the ad in the list untagged. Returns false so the caller tries the next route.
     */
    private boolean addToBannerMixturePool(AdViewPresenter nativeAd) {
        if (nativeAd.getAdInfo().getAdStyle() == 65) {
            synchronized (bannerMixturePool) {
                nativeAd.getAdInfo().getExtra().poolTag = 4;
                bannerMixturePool.add(nativeAd);
            }
            reportPoolAction(nativeAd, 1, "", getTotalPoolSize(), "", null, 0);
            if (AdSdk.appDebug.enabled) {
                AdInfo adInfo = nativeAd.getAdInfo();
                String sb = "" + adInfo.getCp()
                        + "" + adInfo.getSlotKey()
                        + "" + adInfo.getSlotCode()
                        + "" + adInfo.getAdStyle()
                        + "" + adInfo.getEcpm()
                        + "" + adInfo.getBidFactor()
                        + "" + adInfo.getSortedEcpm()
                        + "" + adInfo.getInsuredEcpm();
            }
            return true;
        }
        return false;
    }

    /**
     * Despite its name, this adds the ad to the inherited bidding pool. reportAndFilterNativeAds
     * sends bidding ads here that no extra list took.
     */
    private void addToBannerCacheDirect(AdViewPresenter nativeAd) {
        if (AdSdk.appDebug.enabled) {
            AdInfo adInfo = nativeAd.getAdInfo();
            String sb = "" + adInfo.getCp()
                    + "" + adInfo.getSlotKey()
                    + "" + adInfo.getSlotCode()
                    + "" + adInfo.getAdStyle()
                    + "" + getReservedCount()
                    + "" + adInfo.getEcpm()
                    + "" + adInfo.getBidFactor()
                    + "" + adInfo.getSortedEcpm()
                    + "" + adInfo.getInsuredEcpm();
        }
        addToBiddingPool(nativeAd);
        reportPoolAction(nativeAd, 1, "", getTotalPoolSize(), "", null, 0);
    }

    /**
     * Returns false only for a pool center id of 0. Any nonzero id returns true and ends routing
     * in reportAndFilterNativeAds, even when neither rule below places the ad in a list.
     * Banner-only ads whose request type is 15 go to the template list with tag 7; the others go
     * to the cache list with tag 6.
     */
    private boolean addToInterstitialOnlyPool(AdViewPresenter nativeAd) {
        if (nativeAd.getAdInfo().getPoolCenterId() == 0) {
            return false;
        }
        AdInfo adInfo = nativeAd.getAdInfo();
        if (AdPoolRules.getInstance().isInterstitialOnly(adInfo.getPoolCenterId())) {
            // 仅插屏可用广告池
            if (AdSdk.appDebug.enabled) {
                String sb = "" + adInfo.getCp()
                        + "" + adInfo.getSlotKey()
                        + "" + adInfo.getSlotCode()
                        + "" + adInfo.getAdStyle()
                        + "" + getReservedCount()
                        + "" + adInfo.getEcpm()
                        + "" + adInfo.getBidFactor()
                        + "" + adInfo.getSortedEcpm()
                        + "" + adInfo.getInsuredEcpm();
            }
            synchronized (interstitialOnlyPool) {
                nativeAd.getAdInfo().getExtra().poolTag = 5;
                interstitialOnlyPool.add(nativeAd);
            }
        } else if (AdPoolRules.getInstance().isBannerOnly(adInfo.getPoolCenterId())) {
            // 仅banner可用广告池
            if (nativeAd.getAdInfo().getRequestSlot().requestAdType == 15) {
                if (AdSdk.appDebug.enabled) {
                    String sb = "" + adInfo.getCp()
                            + "" + adInfo.getSlotKey()
                            + "" + adInfo.getSlotCode()
                            + "" + adInfo.getAdStyle()
                            + "" + getReservedCount()
                            + "" + adInfo.getEcpm()
                            + "" + adInfo.getBidFactor()
                            + "" + adInfo.getSortedEcpm()
                            + "" + adInfo.getInsuredEcpm();
                }
                synchronized (bannerTemplatePool) {
                    nativeAd.getAdInfo().getExtra().poolTag = 7;
                    bannerTemplatePool.add(nativeAd);
                }
            } else {
                if (AdSdk.appDebug.enabled) {
                    String sb = "" + adInfo.getCp()
                            + "" + adInfo.getSlotKey()
                            + "" + adInfo.getSlotCode()
                            + "" + adInfo.getAdStyle()
                            + "" + getReservedCount()
                            + "" + adInfo.getEcpm()
                            + "" + adInfo.getBidFactor()
                            + "" + adInfo.getSortedEcpm()
                            + "" + adInfo.getInsuredEcpm();
                }
                synchronized (bannerCachePool) {
                    nativeAd.getAdInfo().getExtra().poolTag = 6;
                    bannerCachePool.add(nativeAd);
                }
            }
        }
        return true;
    }

    /**
     * Only TemplateInterstitialAd instances are taken. They are tagged 3 inside the lock, then
     * reported as an add.
     */
    private boolean addToInterstitialTemplatePool(AdViewPresenter nativeAd) {
        if (nativeAd instanceof TemplateInterstitialAd) {
            synchronized (interstitialTemplatePool) {
                nativeAd.getAdInfo().getExtra().poolTag = 3;
                interstitialTemplatePool.add(nativeAd);
            }
            reportPoolAction(nativeAd, 1, "", getTotalPoolSize(), "", null, 0);
            if (AdSdk.appDebug.enabled) {
                AdInfo adInfo = nativeAd.getAdInfo();
                String sb = "" + adInfo.getCp()
                        + "" + adInfo.getSlotKey()
                        + "" + adInfo.getSlotCode()
                        + "" + adInfo.getAdStyle()
                        + "" + adInfo.getEcpm()
                        + "" + adInfo.getBidFactor()
                        + "" + adInfo.getSortedEcpm()
                        + "" + adInfo.getInsuredEcpm();
            }
            return true;
        }
        return false;
    }

    /**
     * Nothing is reported for a null response or when the adBean config turns reporting off. A
     * missing adBean still reports. For action 1 (an add), the cache key is built first from the
     * cp, style, material and render type, with a bid flag of 1 when requestAdType is 11. Pool
     * sizes are sent as strings.
     */
    private void reportPoolAction(AdPresenter response, int poolAct, String poolLoser, int poolSize, String origSiteId,
            AdPresenter biddingSuccessResponse, int priceFactor) {
        if (response != null && (adBean == null || adBean.config.reportEnabled)) {
            if (poolAct == 1) {
                int alreadyBid = response.getAdInfo().getRequestSlot().requestAdType == 11 ? 1 : 0;
                response.getAdInfo().getExtra().cacheKey = AdCacheUtil.buildCacheKey(response.getAdInfo().getCp(),
                        "", "", "", "", "" + response.getAdInfo().getAdStyle(),
                        response.getAdInfo().getMaterialType(), alreadyBid, response.getAdInfo().getRenderType());
            }
            AdReporter.reportPool(response, String.valueOf(poolAct), poolLoser, String.valueOf(maxPoolSize),
                    String.valueOf(poolSize), origSiteId, String.valueOf(minPoolSize), biddingSuccessResponse, priceFactor);
        }
    }

    /**
     * Walks every pooled ad in the order sortAdsByEcpm leaves them. It takes the first real ecpm
     * that is at most this ad's own and above the passed floor. Callers remove the ad before this
     * runs, so it never matches itself. Example: own 500, floor 0, pool order 600, 450, 300 gives
     * a win price of 450. With no match, the floor is used as the win price.
     */
    private void adjustEcpmToNextHigher(AdViewPresenter nativeAd, int maxEcpm) {
        int ecpm = nativeAd.getAdInfo().getRealEcpm();
        logPoolState();
        List<AdViewPresenter> list = new ArrayList<>();
        list.addAll(preloadedPool);
        list.addAll(bannerMixturePool);
        list.addAll(biddingPool);
        list.addAll(interstitialTemplatePool);
        list.addAll(interstitialOnlyPool);
        list.addAll(bannerCachePool);
        list.addAll(bannerTemplatePool);
        sortAdsByEcpm(list);
        for (AdViewPresenter adResponse : list) {
            int preEcpm = adResponse.getAdInfo().getRealEcpm();
            if (preEcpm <= ecpm && preEcpm > maxEcpm) {
                maxEcpm = preEcpm;
                break;
            }
        }
        nativeAd.setWinPrice(maxEcpm);
        nativeAd.getAdInfo().getExtra().winPrice = maxEcpm;
        int bidWinPrice = nativeAd.getAdInfo().getBidWinPrice();
        nativeAd.getAdInfo().setBidWinPrice(bidWinPrice);
    }

    /**
     * Only bidding ads get a win price. A reserved bidding ad gets the next lower pooled price via
     * adjustEcpmToNextHigher; any other bidding ad gets its own ecpm. Every ad is then reported as
     * pool action 2 with the site id.
     */
    private void reportAdSelected(AdViewPresenter nativeAd, int siteId, int maxEcpm) {
        if (nativeAd.getAdInfo().isBidding()) {
            if (nativeAd.isReserved()) {
                adjustEcpmToNextHigher(nativeAd, maxEcpm);
            } else {
                nativeAd.setWinPrice(nativeAd.getAdInfo().getEcpm());
            }
        }
        reportPoolAction(nativeAd, 2, "", getTotalPoolSize(), String.valueOf(siteId), null, 0);
    }

    private AdRequest buildAdSlot(AdSourceConfig adContentItem, AdSlot slot, int adType) {
        // A bidding signal is built only when the delegate implements AdSignalProvider and the
        // source cp equals the literal checked here; otherwise it is null.
        ad.sdk.request.AdRequest signal = poolDelegate instanceof AdSignalProvider && "toutiao".equals(adContentItem.sourceInfo.cp)
                ? ((AdSignalProvider) poolDelegate).buildSignal(adContentItem.sourceInfo) : null;

        // The default image size is 690 by 338. Site 73 uses the screen width converted to dp and
        // a height of 60.
        int imageWidth = 690;
        int imageHeight = 338;
        if (slot.siteId == 73) {
            imageWidth = YYUtils.px2dp(YYScreenUtil.getWidth(context));
            imageHeight = 60;
        }

        AdRequest.Builder adSlotBuilder = getSlotBuilder(adContentItem, slot, adType, imageWidth, imageHeight, signal);

        // Each request asks for one ad at priority 0. Its id is registered before returning, so
        // the base class can match responses to it.
        AdRequest reqSlot = adSlotBuilder
                .setPriority(0)
                .setAdCount(1)
                .build();
        registerRequest(reqSlot.requestId);
        if (AdSdk.appDebug.enabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(reqSlot.contentItem.isBottom() ? "" : "")
                    .append("").append(reqSlot.contentItem.sourceInfo.cp)
                    .append(" placeId: ").append(reqSlot.contentItem.sourceInfo.placeId)
                    .append("").append(reqSlot.contentItem.sourceInfo.level)
                    .append("").append(AdFormatUtils.formatAdType(reqSlot.contentItem.sourceInfo.adType))
                    .append("").append(AdFormatUtils.formatRequestMode(reqSlot.contentItem.sourceInfo.requestMode, sourceTag))
                    .append("").append(reqSlot.contentItem.sourceInfo.sourceId)
                    .append("").append(reqSlot.contentItem.sourceInfo.extraTag)
                    .append(" slot.requestAdType：").append(reqSlot.requestAdType)
                    .append(" 需要广告的广告位：").append(reqSlot.needSiteId)
                    .append(" 是否是翻页加速请求广告：").append(reqSlot.origSiteId == 665)
                    .append("").append(getRequestInfo())
                    .toString();
        }
        return reqSlot;
    }

    /**
     * Values under 5 fall back to the adBean config value, then to the bannerRefreshTime field.
     * Example: 2 with a config value of 30 gives 30.
     */
    private int clampRefreshTime(int refreshTime) {
        if (refreshTime < 5) {
            refreshTime = adBean != null
                    ? adBean.config.bannerRefreshTime : bannerRefreshTime;
        }
        if (refreshTime < 5) {
            refreshTime = bannerRefreshTime;
        }
        return refreshTime;
    }

    private boolean isAdInvalid(AdViewPresenter presenter) {
        if (presenter == null) {
            return false;
        }
        if (presenter.isAtFloor() && presenter.canShowDirectly()) {
        }
        return false;
    }

    /**
     * Each loading flag causes its own notification. With both flags set, the controller is told
     * twice, once per site.
     */
    private void notifyAdapterWinStatus() {
        if (adBean != null && interstitialLoading) {
            AdSdk.getController().notifyPoolLoading(71, adBean, true);
        }
        if (adBean != null && bannerLoading) {
            AdSdk.getController().notifyPoolLoading(73, adBean, true);
        }
    }

    /**
     * pickNextSlot(true) supplies the waiting slot, and an entry already consumed is ignored. The
     * picking flag wraps the load. Because the catch only prints the exception, the flag is always
     * reset and pool state is logged even when a load throws.
     */
    private void loadOptimalAd() {
        Map.Entry<Integer, AdLoaderEntry<AdViewPresenter>> entry = pickNextSlot(true);
        if (entry != null && !entry.getValue().consumed) {
            int siteId = entry.getKey().intValue();
            if (AdSdk.appDebug.enabled) {
                AdLogger.log(new String[]{tagMain, tagRequest}, "需要使用广告的广告位: " + siteId);
            }
            setPicking(true);
            try {
                if (siteId == 73) {
                    loadBannerAd(entry.getValue().listener, entry.getKey().intValue());
                } else if (siteId == 71) {
                    loadOptimalInterstitial(entry.getValue().listener, entry.getKey().intValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            setPicking(false);
            logPoolState();
        }
    }

    /**
     * Candidates are the bidding, preloaded and banner-cache ads, sorted by ecpm. usableCount
     * counts every ad scanned, less one for the first floor ad held as reserved. Full-screen
     * handling stops once picking stops or a forced ad appears, and it is skipped for banner-only
     * ads. shakeCount counts native ads whose shake is present but not allowed.
     */
    private void loadBannerAd(AdLoadCallback<AdViewPresenter> listener, int useSiteId) {
        List<AdViewPresenter> adResponses = new ArrayList<>();
        adResponses.addAll(biddingPool);
        adResponses.addAll(preloadedPool);
        adResponses.addAll(bannerCachePool);
        sortAdsByEcpm(adResponses);
        int totalCount = adResponses.size();
        int usableCount = 0;
        int loopCount = 0;
        boolean stopPicking = false;
        boolean forced = false;
        AdViewPresenter reservedAd = null;
        int shakeCount = 0;
        for (AdViewPresenter ad : sortAdsByPriority(adResponses, bannerCachePool)) {
            ad.clearFullMode();
            usableCount++;
            loopCount++;
            if (ad instanceof NativeAdApi) {
                if (!stopPicking && !forced
                        && !AdPoolRules.getInstance().isBannerOnly(ad.getAdInfo().getPoolCenterId())) {
                    forced = FullScreenAdFilter.isForced(ad);
                    FullScreenAdFilter.applyFullScreen((NativeAdApi) ad, reservedAd, 73, loopCount == totalCount, prevAdContainsFullMode);
                    // With both priority options off, the first floor ad becomes the reserved ad,
                    // and a later floor ad only clears the reserved ad's full mode. A new floor ad
                    // stops further full-screen handling. With a priority option on, each floor ad
                    // replaces the reserved ad unless tryReplaceReserved keeps the old one, which
                    // also stops picking.
                    if (!AdPriorityManager.getInstance().isCpPriorityOn() && !AdPriorityManager.getInstance().isCoverPriorityOn()) {
                        if (ad.isAtFloor()) {
                            if (reservedAd == null) {
                                usableCount--;
                                reservedAd = ad;
                            } else {
                                reservedAd.clearFullMode();
                            }
                            if (ad.isNewAd()) {
                                stopPicking = true;
                            }
                        }
                    } else if (!tryReplaceReserved(reservedAd, ad, 73)) {
                        if (ad.isAtFloor()) {
                            if (reservedAd == null) {
                                usableCount--;
                            } else {
                                reservedAd.clearFullMode();
                            }
                            reservedAd = ad;
                        }
                    } else {
                        stopPicking = true;
                    }
                }
                NativeAdApi nativeAd = (NativeAdApi) ad;
                if (!nativeAd.isShakeAllowed() && nativeAd.hasShake()) {
                    shakeCount++;
                }
            }
        }

        // The base choice is the first non-floor ad in ecpm order, and its sortedEcpm becomes the
        // price that the mixture and template lists must match. With every ad at floor, firstPrice
        // stays 0 and selectedAd stays null.
        int firstPrice = 0;
        AdViewPresenter selectedAd = null;
        for (AdViewPresenter ad : adResponses) {
            if (!ad.isAtFloor()) {
                firstPrice = ad.getAdInfo().getSortedEcpm();
                selectedAd = ad;
                break;
            }
        }

        // The top mixture ad wins over the base choice at an equal or higher price. A template ad
        // then beats the mixture on a higher price, or on an equal price with an earlier
        // createTime. Without a mixture, a template ad beats the base choice at an equal or higher
        // price. Example: base 300, mixture 300, older template 300 picks the template.
        sortAdsByEcpm(bannerMixturePool);
        AdViewPresenter topMixture = firstAdOrNull(bannerMixturePool);
        int mixturePrice;
        boolean useMixture;
        if (topMixture != null) {
            mixturePrice = topMixture.getAdInfo().getSortedEcpm();
            useMixture = mixturePrice >= firstPrice;
        } else {
            mixturePrice = 0;
            useMixture = false;
        }

        sortAdsByEcpm(bannerTemplatePool);
        AdViewPresenter topTemplate = firstAdOrNull(bannerTemplatePool);
        boolean useTemplate;
        if (topTemplate != null) {
            int templatePrice = topTemplate.getAdInfo().getSortedEcpm();
            if (useMixture) {
                if (templatePrice > mixturePrice || templatePrice == mixturePrice
                        && topTemplate.getAdInfo().getCreateTime() < topMixture.getAdInfo().getCreateTime()) {
                    useTemplate = true;
                    useMixture = false;
                } else {
                    useTemplate = false;
                }
            } else {
                useTemplate = templatePrice >= firstPrice;
            }
        } else {
            useTemplate = false;
        }

        if (bannerMixConfig != null && !useMixture && !useTemplate) {
            if (AdSdk.appDebug.enabled) {
                new StringBuilder()
                        .append("检测双Banner 共用广告数量(除去20:3的广告，头条摇一摇广告)是否满足: ")
                        .append(usableCount >= bannerMixConfig.minAdCount).append(" 阅读时间是否满足: ")
                        .append(AdSdk.getReadSeconds() > bannerMixConfig.readMinutes * 60).toString();
            }
            int bannerCount = PoolCounter.getInstance().getBannerCount();
            int readSeconds = AdSdk.getReadSeconds();
            MixtureConfig config = bannerMixConfig;
            if (readSeconds > config.readMinutes * 60) {
                int minAdCount = config.minAdCount;
                if (usableCount >= minAdCount && bannerCount >= config.minPoolCount && minAdCount >= 2) {
                    int mixCount = usableCount - shakeCount;
                }
            }
        }

        // Fails when neither special list won and no usable ad was counted. It also fails below
        // when every candidate was at floor, leaving no ad chosen.
        if (!useMixture && !useTemplate && usableCount <= 0) {
            listener.onFail(20005, AdErrorCodes.MSG_NO_AD);
            return;
        }

        List<AdViewPresenter> realList = new ArrayList<>();
        int layout;
        if (useMixture) {
            selectedAd = topMixture;
            layout = 301;
        } else if (useTemplate) {
            layout = 305;
            selectedAd = topTemplate;
        } else {
            layout = 230;
        }
        if (selectedAd == null) {
            listener.onFail(20005, AdErrorCodes.MSG_NO_AD);
            return;
        }
        // An interactive ad switches the mixture layout to its interactive form. Any other layout,
        // the template one included, becomes 231.
        if (selectedAd instanceof NativeAdApi
                && AdCacheUtil.isInteractiveAd(AdSdk.getApplication(), (NativeAdApi) selectedAd)) {
            if (layout == 301) {
                layout = 303;
            } else {
                layout = 231;
            }
        }
        selectedAd.setLayout(layout);
        selectedAd.setChildrenIndex(0);
        // The refresh time is stored on the ad before it leaves the pool, using the fallback chain
        // in getBannerRefreshTime.
        selectedAd.getAdInfo().getExtra().refreshTime = getBannerRefreshTime(selectedAd);
        realList.add(selectedAd);
        for (AdViewPresenter ad : realList) {
            ad.getAdInfo().getExtra().useSiteId = useSiteId;
            removeFromPools(ad);
            if (AdSdk.appDebug.enabled) {
                AdInfo adInfo = ad.getAdInfo();
                AdSourceInfo info = adInfo.getRequestSlot().contentItem.sourceInfo;
                String title = "";
                String desc;
                if (ad instanceof NativeAdApi) {
                    NativeAdApi nativeAd = (NativeAdApi) ad;
                    title = nativeAd.getTitle();
                    desc = nativeAd.getDesc();
                } else {
                    desc = "";
                }
                AdLogger.log(new String[]{tagMain, tagRequest},
                        new StringBuilder().append("banner使用广告 广告商: ").append(adInfo.getCp())
                        .append(" appKey: ").append(info.appKey).append("").append(adInfo.getSlotKey())
                        .append("").append(adInfo.getSlotCode())
                        .append("").append(adInfo.getEcpm())
                        .append("").append(adInfo.getBidFactor())
                        .append("").append(adInfo.getSortedEcpm())
                        .append("").append(adInfo.getInsuredEcpm())
                        .append("")
                        .append(ad.getLayout() == 303 || ad.getLayout() == 231).append("").append(title)
                        .append("").append(desc).toString());
            }
            reportAdSelected(ad, 73, 0);
        }
        listener.onLoaded(realList);
    }

    public int getAdCountLimit() {
        // Reads targetSiteId from the config, and returns 0 when no adBean is set.
        return adBean == null ? 0 : adBean.config.targetSiteId;
    }

    @Override
    public int getAdCount(int siteId) {
        // Site 71 counts the lists loadOptimalInterstitial draws from, and site 73 the lists
        // loadBannerAd draws from. Any other id gives 0.
        int count = 0;
        if (siteId == 71) {
            count = biddingPool.size()
                    + preloadedPool.size()
                    + interstitialTemplatePool.size()
                    + interstitialOnlyPool.size();
        } else if (siteId == 73) {
            count = biddingPool.size()
                    + preloadedPool.size()
                    + bannerMixturePool.size()
                    + bannerCachePool.size()
                    + bannerTemplatePool.size();
        }
        return count;
    }

    @Override
    public boolean shouldAddAd(AdViewPresenter response) {
        // Only ads with the cp literal checked here and a non-empty request id are screened; all
        // others are accepted. A pooled ad with the same request id and slot code blocks the
        // newcomer when it is priced higher. It is replaced when the newcomer's ecpm is equal or
        // higher: a bidding one gets a loss report, then it is removed. Example: pooled 300, new
        // 400 removes the old ad and accepts the new one.
        boolean result = true;
        if ("guangdiantong".equals(response.getAdInfo().getCp())) {
            if (AdSdk.appDebug.enabled) {
                logGuangdiantongPool(emptyString);
                String sb = "" + response.getAdInfo().getCp()
                        + "" + response.getAdInfo().getEcpm()
                        + "" + response.getAdInfo().getAdRequestId();
            }
            int ecpm = response.getAdInfo().getEcpm();
            String slotCode = response.getAdInfo().getSlotCode();
            String adRequestId = response.getAdInfo().getAdRequestId();
            adRequestId = (adRequestId == null ? emptyString : adRequestId);
            if (!TextUtils.isEmpty(adRequestId)) {
                List<AdViewPresenter> allExistAds = new ArrayList<>();
                allExistAds.addAll(preloadedPool);
                allExistAds.addAll(biddingPool);
                allExistAds.addAll(bannerCachePool);
                allExistAds.addAll(interstitialOnlyPool);
                allExistAds.addAll(interstitialTemplatePool);
                allExistAds.addAll(bannerMixturePool);
                allExistAds.addAll(bannerTemplatePool);
                AdViewPresenter owner = null;
                result = true;
                int oldEcpm = 0;
                for (AdViewPresenter adResponse : allExistAds) {
                    if (!adRequestId.equals(adResponse.getAdInfo().getAdRequestId())
                            || !slotCode.equals(adResponse.getAdInfo().getSlotCode())) {
                        continue;
                    }
                    oldEcpm = adResponse.getAdInfo().getEcpm();

                    if (AdSdk.appDebug.enabled) {
                        String sb = "发现相同request_id的代码位，新广告是否能替换旧广告: " + (ecpm >= oldEcpm);
                    }
                    // A lower-priced newcomer sets result to false, but the scan continues. A
                    // later match priced at or below the newcomer can still become owner and be
                    // removed, while the newcomer stays rejected.
                    if (ecpm < oldEcpm) {
                        // 过滤掉新的广点通广告
                        result = false;
                        continue;
                    }

                    if (adResponse.getAdInfo().isBidding()) {
                        if (AdSdk.appDebug.enabled) {
                            String sb = "已经在池子的广点通广告，上报竞价失败，相同request_id的广告价格是: " + ecpm;
                        }
                        reportBiddingLoss(adResponse, ecpm, "guangdiantong");
                    }
                    owner = adResponse;
                    break;
                }

                removeFromPools(owner);
                // A rejected bidding newcomer reports a loss against oldEcpm, the price of the
                // last matching ad seen in the scan.
                if (result) {
                    if (AdSdk.appDebug.enabled) {
                        String sb = "添加到广告池中 adRequestId: " + response.getAdInfo().getAdRequestId()
                                + " requestId: " + response.getAdInfo().getRequestSlot().requestId
                                + " category: " + response.getAdInfo().getExtra().category;
                    }
                } else if (response.getAdInfo().isBidding()) {
                    if (AdSdk.appDebug.enabled) {
                        String sb = "新返回的广点通，上报竞价失败，相同request_id的广告价格是: " + oldEcpm;
                    }
                    reportBiddingLoss(response, oldEcpm, "guangdiantong");
                }
            }

            logGuangdiantongPool(emptyString);
        }
        return result;
    }

    public boolean isBelowLowerLimit() {
        // True only with an adBean, an accelerate config, skipLowerLimit off and a shared count
        // strictly below lowerLimit. Example: lower limit 5 with 4 shared ads returns true.
        if (adBean != null
                && adBean.config.accelerate != null
                && !skipLowerLimit) {
            String sb = "" + getSharedCount()
                    + " 配置加速请求下限: " + adBean.config.accelerate.lowerLimit;
            return getSharedCount() < adBean.config.accelerate.lowerLimit;
        }
        String sb = "" + skipLowerLimit;
        return false;
    }

    public boolean shouldSkipContentItem(AdSourceConfig adContentItem) {
        // Configs are skipped only in dynamic fill mode with a delegate. In that mode a config is
        // skipped when it doesn't need filling, when its cp is not a fill source, or when that cp
        // has already filled user value.
        if (poolDelegate == null || !dynamicFillMode) {
            return false;
        }

        if (!adContentItem.needsFill()) {
            return true;
        }

        String cp = adContentItem.sourceInfo.cp;
        if (!RefillStats.isFillSource(cp)) {
            return true;
        }

        boolean used = RefillStats.hasFilledUserValue(cp);
        if (AdSdk.appDebug.enabled) {
            String sb = "" + cp + " 是否有填充过用户价值: " + used;
        }
        return used;
    }

    public void loadMixtureConfigs() {
        // All three configs are reset before the scan, so a missing entry leaves its config null.
        // Null entries are skipped. When two entries share a site id, the later one wins.
        bannerMixConfig = null;
        interstitialMixConfig = null;
        splashMixConfig = null;
        List<MixtureConfig> configs = AdSdk.getMixtureConfigs();
        if (configs != null) {
            for (MixtureConfig config : configs) {
                if (config == null) {
                    continue;
                }
                if (config.siteId == 73) {
                    bannerMixConfig = config;
                } else if (config.siteId == 71) {
                    interstitialMixConfig = config;
                } else if (config.siteId == 1) {
                    splashMixConfig = config;
                }
            }
        }

        if (AdSdk.appDebug.enabled) {
            if (interstitialMixConfig != null) {
                String[] tags = new String[]{tagMain, tagMixture, tagRequest};
                AdLogger.log(tags, "插屏多拼多配置 阅读时长: " + interstitialMixConfig.readMinutes
                        + "" + interstitialMixConfig.minAdCount
                        + "" + interstitialMixConfig.minPoolCount);
            }

            if (splashMixConfig != null) {
                String[] tags = new String[]{tagMain, tagMixture, tagRequest};
                AdLogger.log(tags, "插屏兼容开屏 阅读时长: " + splashMixConfig.readMinutes
                        + "" + splashMixConfig.minAdCount
                        + "" + splashMixConfig.minPoolCount);
            }
        }
    }

    @Override
    public void onLoadError(int code, String message, AdRequest slot) {
        if (AdSdk.appDebug.enabled) {
            String sb = "" + slot.contentItem.sourceInfo.cp
                    + "" + code
                    + "" + message
                    + " placeId: " + slot.contentItem.sourceInfo.placeId
                    + "" + slot.contentItem.sourceInfo.level
                    + "" + slot.contentItem.isBottom();
        }
        // The failure is recorded in the refill stats before the event report, so dynamic fill
        // decisions see it.
        recordContentResult(slot.contentItem, true);
        AdEventReporter.reportFail(slot.contentItem, code, message, slot.needSiteId);
    }

    @Override
    public void onInit(Context context, boolean init) {
        // The base init runs first, then adBean is tracked. The manager is registered with the SDK
        // only when init is true.
        super.onInit(context, init);
        tracker.track(adBean);
        if (init) {
            AdSdk.registerManager(context, this);
        }
    }

    @Override
    public void onAdsLoaded(List<AdViewPresenter> responses) {
        // Filtering and routing run before the success records. Every response counts as a
        // successful load for its content item, even one dropped by the filter.
        reportAndFilterNativeAds(responses);
        for (AdViewPresenter response : responses) {
            AdSourceConfig contentItem = response.getAdInfo().getRequestSlot().contentItem;
            recordContentResult(contentItem, false);
            AdEventReporter.reportLoaded(contentItem, response.getAdInfo().getRequestSlot().needSiteId);
        }
    }

    @Override
    public void loadAdSlot(Context context, AdSlot slot) {
        // A null slot uses site id 0 and always goes to the end-of-round branch below. Request
        // building follows the adapter type. An empty request list calls notifyNoAd and returns
        // without resetting the round flags.
        List<AdSourceConfig> contentList = getContentList(slot != null ? slot.siteId : 0);
        if (contentList.size() > 0 && slot != null) {
            List<AdRequest> reqList;
            if (poolDelegate instanceof DirectRequestAdapter) {
                reqList = buildAdRequestsSimple(contentList, slot);
            } else {
                reqList = buildRequestList(contentList, slot);
            }
            if (AdSdk.appDebug.enabled) {
                AdLogger.log(new String[]{tagMain, tagRequest},
                        "请求一层广告，使用广告配置: " + adBean.config.name
                        + " 是否达到下限动态请求填充价格: " + dynamicFillMode
                        + "" + getRequestInfo());
            }
            if (reqList.size() <= 0) {
                notifyNoAd();
                return;
            }
            super.loadAdSlot(context, slot);
            if (AdSdk.appDebug.enabled) {
                AdLogger.log(new String[]{tagMain, tagRequest}, "loadAd 并发请求广告数量: " + reqList.size());
            }
            // reserveReturnCount is reset only once requests are about to be sent. onRoundFinished
            // then sees only reserved ads returned by this level.
            reserveReturnCount = 0;
            if (slot.siteId == 665) {
                AdLogger.log(new String[]{tagMain, tagRequest}, "翻页加速请求发起的666加载一层广告: ");
            }
            // With async loading on, the same request list is handed to a high-priority background
            // task. Otherwise the requests are sent on the calling thread.
            if (AdCacheUtil.isAsyncLoad()) {
                List<AdRequest> slots = reqList;
                DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                        .submit(new PriorityRunnable(Priority.HIGH) {
                            @Override
                            public void run() {
                                dispatchHandleSlots(VideoPoolManager.this, slots);
                            }
                        });
            } else {
                handleSlots(reqList);
            }
            return;
        }

        if (AdSdk.appDebug.enabled) {
            AdLogger.log(new String[]{tagMain, tagRequest}, "一轮请求结束 adapter: " + poolDelegate);
        }
        // No more content means the request round is over. notifyNoAd is called only for a
        // DirectRequestAdapter whose round is inactive. The fill flags are cleared and the pool is
        // trimmed to maxPoolSize.
        if (contentList.size() <= 0
                && poolDelegate instanceof DirectRequestAdapter
                && !isRoundActive()) {
            notifyNoAd();
        }
        requestingInterstitial = false;
        dynamicFillMode = false;
        refillPools();
    }

    @Override
    public void onRoundFinished() {
        // A bottom-only slot just advances the next slot and ends. Otherwise the delegate is told
        // the round ended and whether the shared count reached minPoolSize, and the pools are
        // sorted and trimmed. With no reserved return and no insured ad, the next request level
        // starts at once.
        super.onRoundFinished();

        if (AdSdk.appDebug.enabled) {
            AdLogger.log(new String[]{tagMain, tagRequest}, "当前层请求结束 保价广告返回数量: " + reserveReturnCount
                    + " adapter: " + poolDelegate + " 共用广告数量: " + getSharedCount());
        }

        if (slotHolder.slot.isBottomOnly()) {
            pickNextSlot(true);
        } else {
            if (poolDelegate != null) {
                poolDelegate.onRoundEnd();
                poolDelegate.setReachedLimit(getSharedCount() >= minPoolSize);
            }
            sortAndDistributePools();
            if (reserveReturnCount <= 0 && !hasInsuredAd()) {
                if (AdSdk.appDebug.enabled) {
                    AdLogger.log(new String[]{tagMain, tagRequest}, new StringBuilder()
                            .append("当前请求阶中没有保价返回广告，直接请求下一阶:  共用广告数量: ")
                            .append(getSharedCount()).append(" 是否达到广告池下限: ")
                            .append(getSharedCount() >= minPoolSize).append("").append(minPoolSize).toString());
                }
                endRound();
                loadAdSlot(context, slotHolder.slot);
                return;
            }

            // A waiting slot is served only when neither dynamic fill nor an interstitial
            // continuation is in progress. The limit flag is updated again afterwards because
            // serving removed ads.
            if (!dynamicFillMode && !requestingInterstitial) {
                loadOptimalAd();
            }
            if (poolDelegate != null) {
                poolDelegate.setReachedLimit(getSharedCount() >= minPoolSize);
            }
            // While the round is active, filling continues in one of two ways. With no insured ad
            // and either too few shared ads or a direct adapter, the same slot is requested again
            // as a continuation. Otherwise it runs again in dynamic fill mode until RefillStats
            // reports all filled, after which the pool is trimmed.
            if (isRoundActive()) {
                if (!hasInsuredAd() && (getSharedCount() < minPoolSize || poolDelegate instanceof DirectRequestAdapter)) {
                    if (AdSdk.appDebug.enabled) {
                        AdLogger.log(new String[]{tagMain, tagRequest}, new StringBuilder()
                                .append("本轮请求未结束，继续填广告池，是否达到广告池下限: ")
                                .append(getSharedCount() >= minPoolSize).append(" 共用广告数量: ")
                                .append(getSharedCount()).append("").append(minPoolSize).toString());
                    }
                    requestingInterstitial = true;
                    loadAdSlot(context, slotHolder.slot);
                } else {
                    requestingInterstitial = false;
                    if (!RefillStats.isAllFilled()) {
                        if (AdSdk.appDebug.enabled) {
                            AdLogger.log(new String[]{tagMain, tagRequest},
                                    "达到下限后，动态请求填充价格:  共用广告数量: " + getSharedCount());
                        }
                        dynamicFillMode = true;
                        loadAdSlot(context, slotHolder.slot);
                    } else {
                        dynamicFillMode = false;
                        if (AdSdk.appDebug.enabled) {
                            AdLogger.log(new String[]{tagMain, tagRequest},
                                    "本轮请求结束:  共用广告数量: " + getSharedCount());
                        }
                        refillPools();
                    }
                }
                endRound();
                return;
            }

            if (AdSdk.appDebug.enabled) {
                AdLogger.log(new String[]{tagMain, tagRequest}, new StringBuilder()
                        .append("还有需要获取广告的代码位: ").append(pickNextSlot(false).getKey())
                        .append(" 共用广告数量: ").append(getSharedCount())
                        .append(" 是否达到下限: ").append(getSharedCount() >= minPoolSize).toString());
            }
        }

        // When the round is no longer active, both fill flags are cleared and finishLoad ends the
        // load.
        endRound();
        requestingInterstitial = false;
        dynamicFillMode = false;
        finishLoad(context);
    }

    @Override
    public void onReset() {
        // Pools are sorted and trimmed before the cache is cleared. The mixture configs stay null
        // afterwards, so no mixture is built until loadMixtureConfigs runs again.
        super.onReset();
        sortAndDistributePools();
        clearCache();
        interstitialLoading = false;
        bannerLoading = false;
        bannerMixConfig = null;
        interstitialMixConfig = null;
        splashMixConfig = null;
    }

    @Override
    public void onSlotStart(AdSlot slot) {
        // Only sites 73 and 71 set a loading flag. notifyAdapterWinStatus notifies every flag that
        // is set, including one left from an earlier slot.
        super.onSlotStart(slot);
        int siteId = slot.siteId;
        if (siteId == 73) {
            bannerLoading = true;
            notifyAdapterWinStatus();
        } else if (siteId == 71) {
            interstitialLoading = true;
            notifyAdapterWinStatus();
        }
    }

    public void removeBookAds(int bookId) {
        // Only the interstitial-only list is scanned. Removing through the iterator, under the
        // list's lock, avoids a ConcurrentModificationException and keeps adders out during the
        // scan.
        synchronized (interstitialOnlyPool) {
            Iterator<AdViewPresenter> itr = interstitialOnlyPool.iterator();
            while (itr.hasNext()) {
                AdViewPresenter presenter = itr.next();
                if (!presenter.isBookAd() || presenter.getAdInfo().getExtra().bookId != bookId) {
                    continue;
                }
                itr.remove();
            }
        }
    }

    public void setBannerRefreshTime(int bannerRefreshTime) {
        this.bannerRefreshTime = bannerRefreshTime;
    }

    public void setPrevAdContainsFullMode(boolean prevAdContainsFullMode) {
        this.prevAdContainsFullMode = prevAdContainsFullMode;
    }

    public void reportAndFilterNativeAds(List<AdViewPresenter> nativeAds) {
        // Native ads with blocked words are reported as action 9 and dropped. A bidding ad priced
        // below its insured ecpm reports a bid loss against that price, is reported as action 7
        // and dropped. Example: ecpm 80 with insured 100 is dropped. Every other bidding ad
        // reports a win, and the delegate is told of each ad that gets this far.
        for (AdViewPresenter ad : nativeAds) {
            if (ad instanceof NativeAdApi) {
                AdConfigManager blockedWordsConfig = AdSdk.getBlockedWordsConfig();
                NativeAdApi nativeAd = (NativeAdApi) ad;
                if (AdCacheUtil.hasBlockedWords(blockedWordsConfig, nativeAd)) {
                    if (AdSdk.appDebug.enabled) {
                        AdInfo adInfo = ad.getAdInfo();
                        String appName = nativeAd.getAppInfo() != null ? nativeAd.getAppInfo().appName : "";
                        String sb = "" + ad.getAdInfo().getCp()
                                + "" + adInfo.getSlotKey()
                                + "" + adInfo.getSlotCode()
                                + "" + adInfo.getAdStyle()
                                + "" + adInfo.getEcpm()
                                + "" + adInfo.getBidFactor()
                                + "" + adInfo.getSortedEcpm()
                                + "" + adInfo.getInsuredEcpm()
                                + "" + nativeAd.getTitle()
                                + "" + nativeAd.getDesc()
                                + "" + appName;
                    }
                    reportPoolAction(ad, 9, ad.getAdInfo().getSessionId(), getTotalPoolSize(), "", null, 0);
                    continue;
                }
            }
            AdInfo adInfo = ad.getAdInfo();
            if (adInfo.isBidding()) {
                if (adInfo.getEcpm() < adInfo.getInsuredEcpm()) {
                    if (AdSdk.appDebug.enabled) {
                        String sb = "" + adInfo.getCp()
                                + "" + adInfo.getSlotKey()
                                + "" + adInfo.getSlotCode()
                                + "" + adInfo.getAdStyle()
                                + "" + adInfo.getEcpm()
                                + "" + adInfo.getBidFactor()
                                + "" + adInfo.getSortedEcpm()
                                + "" + adInfo.getInsuredEcpm();
                    }
                    AdEventReporter.reportBidLoss(ad, adInfo.getRequestSlot().needSiteId);

                    String cp = ad.getAdInfo().getCp();
                    BiddingReportBean reportBean = BiddingCalculator.calculate(ad.getAdInfo().getEcpm(), cp,
                            ad.getAdInfo().getInsuredEcpm(), cp, ad.getAdInfo().isBidding());
                    ad.reportBidResult(reportBean.reportPrice, 0, reportBean.winnerCp, reportBean);
                    reportPoolAction(ad, 7, ad.getAdInfo().getSessionId(), getTotalPoolSize(), "", ad, reportBean.priceFactor);
                    continue;
                }

                AdEventReporter.reportBidWin(ad, adInfo.getRequestSlot().needSiteId);
            }
            if (poolDelegate != null) {
                poolDelegate.onAdReceived(ad);
            }

            // Routing short-circuits in order. A rejected ad is dropped. A nonzero pool center id
            // goes to the interstitial-only or banner-only lists, style 65 to the mixture list,
            // and TemplateInterstitialAd to the template list. Any remaining bidding ad goes to
            // the bidding pool and the rest to the reserved pool.
            if (!shouldAddAd(ad)
                    || addToInterstitialOnlyPool(ad)
                    || addToBannerMixturePool(ad)
                    || addToInterstitialTemplatePool(ad)) {
                continue;
            }

            if (ad.getAdInfo().isBidding()) {
                addToBannerCacheDirect(ad);
                continue;
            }

            addReservedAd(ad);
        }
    }

    @Override
    public void onBiddingResult(AdViewPresenter nativeAd, AdViewPresenter optimalAd) {
        // For a bidding ad, the result is priced against the optimal ad's sortedEcpm and cp.
        // Without one, it uses 0 and an empty cp, and is reported with status 2. Non-bidding ads
        // report action 4 with no winner and a factor of 0.
        super.onBiddingResult(nativeAd, optimalAd);
        int bottomPrice = 0;
        AdPresenter bottomAd;
        int priceFactor;
        if (nativeAd.getAdInfo().isBidding()) {
            String winAd;
            if (optimalAd != null) {
                bottomPrice = optimalAd.getAdInfo().getSortedEcpm();
                winAd = optimalAd.getAdInfo().getCp();
            } else {
                winAd = "";
            }
            BiddingReportBean reportBean = BiddingCalculator.calculate(nativeAd.getAdInfo().getRealEcpm(),
                    nativeAd.getAdInfo().getCp(), bottomPrice, winAd, nativeAd.getAdInfo().isBidding());
            nativeAd.reportBidResult(reportBean.reportPrice, 2, reportBean.winnerCp, reportBean);
            priceFactor = reportBean.priceFactor;
            bottomAd = optimalAd;
        } else {
            bottomAd = null;
            priceFactor = 0;
        }
        if (AdSdk.appDebug.enabled) {
            String sb = "" + nativeAd.getAdInfo().getSlotKey()
                    + "" + nativeAd.getAdInfo().getSlotCode();
        }
        reportPoolAction(nativeAd, 4, nativeAd.getAdInfo().getSessionId(), getTotalPoolSize(), "", bottomAd, priceFactor);
    }

    @Override
    public int getPoolSize() {
        // Adds the seven list sizes directly rather than using the cached and reserved counts that
        // getTotalPoolSize reads.
        return biddingPool.size()
                + preloadedPool.size()
                + interstitialTemplatePool.size()
                + bannerMixturePool.size()
                + bannerCachePool.size()
                + bannerTemplatePool.size()
                + interstitialOnlyPool.size();
    }
}
