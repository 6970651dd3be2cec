/*
 * Runs the screen ad on the reading page. The ad manager loads ads and onAdsLoaded reports them
 * back. Each result becomes a NativeView held in one of two queues: cachedSingles for views
 * flagged special, nativeViews for the rest. refreshView then takes the first ready view, lays it
 * out in the listener's container and binds callbacks that suit its view type, while resumeView
 * and finishView drive exposure and showing. The lifecycle hooks decide when a load starts
 * (onActivityStart) and time how long the user stays away after an ad (onPause, onResume). The
 * state shared across these steps includes currentView, countdown, showTimes and the free-time
 * flags: applyFreeTime and handleRewardResponse set them up, and grantFreeTime uses them up.
 */
package app.ad.screen;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.evveza.ad.reader.view.cover.AdRemoveCoverView;
import com.evveza.common.YYLog;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.toast.YYToast;
import com.evveza.common.util.Util;

import app.sdk.AdSdk;
import app.ad.sdk.core.config.AdConfigResponse;
import app.ad.sdk.core.config.AdSourceInfo;
import app.core.ad.base.load.AdLoaderBase;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.sdk.core.loader.splash.AdSplashListener;
import com.evveza.ad.manager.AdLoaderManager;
import com.evveza.ad.manager.BaseAdManager;
import app.ad.sdk.core.loader.pool.AdPoolLoader;
import ad.core2.AdPresenter;
import ad.core.base.NativeAdApi;
import ad.core.base.NativeAdLoadListener;
import ad.splash.SplashAd3;
import ad.splash.SplashListener;
import ad.core.state.AdExtra;
import ad.core.state.AdPresenterListener;
import ad.core.state.impl.AdViewPresenter;
import ad.sdk.view.NativeView;
import ad.sdk.view.NativeViewCallback;
import app.ad.multi.MultiAdGroup;
import app.ad.insert2.InsertAd;
import app.ad.base.view.splash.SplashNativeView;
import app.hook.HookController;
import app.ad.interval.bean.RewardAdBean;
import app.ad.sdk.interval.chapter.ChapterAdsConfig;
import app.bean.AdSiteInfo;
import app.reward.cache.ReadGate;
import app.reward.cache.RewardTip;
import app.reward.cache.ScreenHover;
import app.ad.page.listener.ScreenListener;
import app.base.ad.page.manager.banner.PoolBannerManager;
import app.base.ad.page.manager.banner.pool.AdPoolManager;
import app.ad.pool.NativeAdDispatcher;
import app.ad.gdt.view.ad100.FeedAdView;
import app.ad.platform.preview.PreviewAdView;
import app.ad.sdk.policy.AdPolicyHandler;
import app.ad.sdk.report.AdReporter;
import ad.fullscreen.FullScreenAdFilter;
import ad.fullscreen.FullScreenAdManager;
import app.ad.store.AdKvStore;
import app.ad.store.AdSdkManager;
import app.ad.vip.data.CoinVipConfig;
import app.reader.FrequencyControl;
import app.reader.stats.store.AdStatsStore;
import app.service.ServiceLocator;
import app.base.strategy.StrategyFactory;
import app.ad.screen.strategy.AdStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Works on state inherited from AdLoaderBase (currentView, cachedSingles, nativeViews, listener,
 * adManager, adRequest, activity, positionId, chapterId, position) and passes itself as the load
 * callback, so manager results come back through onAdsLoaded and onError.
 */
public class PageScreenHandle extends AdLoaderBase<AdViewPresenter, AdSplashListener> {
    /**
     * Lower bound for getInterval: any scaled interval below 2 is raised to 2.
     */
    public static final int minInterval = 2;
    /**
     * Used by getInterval when there is no manager or the configured interval is zero or negative.
     */
    public static final int defaultInterval = 4;

    /**
     * Set from the ad's ecpm on click; for MultiAdGroup views it keeps the highest ecpm clicked
     * since the group was bound.
     */
    public int maxEcpm;
    /**
     * Number of clicks counted in the current MultiAdGroup; bindListener sets it to zero so that
     * the first click sets maxEcpm outright.
     */
    public int showCount;
    // 当前广告
    public AdPresenter currentResponse;
    /**
     * Fetched once in the constructor for position 15; reset() restores adManager to it, and its
     * configBeans supply the interval, free-time minutes, limits and cooldown used here.
     */
    public BaseAdManager<? extends AdPresenter> adSource;
    public AdRemoveCoverView.CoverClickListener coverClickListener;
    /**
     * Filled lazily from AdKvStore by checkAdConfig the first time an adType 10000 source is seen.
     */
    public List<RewardAdBean> adRewardConfigs;
    public ScreenListener screenListener;
    /**
     * Must be set before refreshView binds a MultiAdGroup, InsertAd or SplashNativeView, because
     * those branches call it without a null check.
     */
    public InteractionListener interactionListener;
    public final String logTag = "YYPageScreenHandle";

    public int resetLevel = 0;

    // 是否是开屏广告
    public boolean isSplash;

    // 插入广告上边距
    public int marginTop = 0;

    // 是否可发放额外休息时间
    public boolean pendingFreeTime = false;
    // 额外休息时间
    public int freeTimeMinutes;
    // 广告冷却时间
    public int cooldownEnd = 0;
    // 激励是否回传 || 是否可领取额外休息时间
    public boolean freeTimeReady = false;
    /**
     * Returns true only when a current ad exists, its extra status is not 2, the view has not yet
     * been marked showed by finishView, and the ad's countdown flag is still set.
     */
    public boolean needsCoinUnlock() {
        AdPresenter currentResponse = getCurrentResponse();
        // checkAdConfig runs as a side effect of every call: it either records a time-window
        // reward config or clears the stored record, depending on the source adType.
        if (currentResponse != null) checkAdConfig(currentResponse.getAdInfo().getSourceHolder().sourceItem.sourceInfo);
        if (currentResponse == null) return false;
        AdExtra extra = currentResponse.getAdInfo().getExtra();
        // Status 2 is the value applyRewardExtra and applyExtraForView give to reserved, in-use
        // ads; such ads never ask for an unlock.
        if (extra.status == 2) return false;
        return currentView != null && !currentView.isShowed() && extra.isShouldShowCountDown();
    }

    /**
     * Returns false while the view's duration limit is still running, or while a countdown ad is
     * inside the hover delay; otherwise returns true. With no view at all it returns true.
     */
    public boolean canShowAd() {
        if (currentView == null) return true;

        // 广告已展现时长
        long adShowedDuration = System.currentTimeMillis() - lastShowTime;
        if (currentView.getDuration() > 0) {
            // With a duration of 5000 ms, an ad shown 3000 ms ago blocks. At 6000 ms the duration
            // is cleared, so later calls skip this block. A non-positive elapsed time, such as a
            // clock that moved backwards, does not block.
            if (adShowedDuration < currentView.getDuration() && adShowedDuration > 0) {
                return false;
            } else {
                // 已结束/不在限制时长内
                currentView.setDuration(0);
            }
        }

        AdPresenter currentResponse = getCurrentResponse();
        if (currentResponse == null) return true;
        // 是否需要展示倒计时
        boolean needsCountdown = currentResponse.getAdInfo().getExtra().isShouldShowCountDown();
        // The ad may show if it needs no countdown, the hover delay has passed, the elapsed time
        // is not positive, or setCountdown has already brought countdown to zero.
        return !needsCountdown || adShowedDuration >= ScreenHover.getInstance().getDelayMillis() || adShowedDuration <= 0 || countdown <= 0;
    }

    /**
     * Centres the ad in the band left below a 68dp top area and above a 140dp suspended area,
     * after subtracting the view's vertical offset. On a 3x screen 2000 px tall with offset 100:
     * 204 + (2000 - 204 - 420 - 100) / 2 = 842, then AdSdk.getNetworkCode() is added. currentView
     * must be non-null, which holds because only refreshView calls this, after assigning the view.
     */
    private int calcTopMargin() {
        int screenHeight = YYScreenUtil.getHeight(AdSdk.getContext());
        int statusBarHeight = YYUtils.dp2px(68);
        int suspendHeight = YYUtils.dp2px(140);
        int prevMargin = currentView.getOffset()[1];
        // 安全区域中合适的位置
        int safeTopMargin = statusBarHeight + (screenHeight - statusBarHeight - suspendHeight - prevMargin) / 2;
        return safeTopMargin + AdSdk.getNetworkCode();
    }

    /**
     * Decides whether refreshView uses the upper-region margin. As a side effect it clears the
     * countdown flag when the view is already displayed or has no positive vertical offset.
     */
    private boolean shouldShowCover() {
        if (currentView == null) return false;
        AdPresenter currentResponse = currentView.getAd();
        if (currentResponse == null) return false;
        if (currentView.isDisplayed()) {
            currentResponse.getAdInfo().getExtra().setShouldShowCountDown(false);
            return false;
        }

        if (currentView.getOffset()[1] <= 0) {
            currentResponse.getAdInfo().getExtra().setShouldShowCountDown(false);
            return false;
        }

        if (!currentResponse.getAdInfo().getExtra().isShouldShowCountDown()) return false;
        // Even when a countdown is wanted, RewardTip has the last word for this chapter.
        return RewardTip.getInstance().shouldShow(chapterId, -1);
    }

    /**
     * Stamped by resumeView; canShowAd measures the shown time from it.
     */
    public long lastShowTime = 0;
    public String trace;

    /**
     * Set in onPause to the moment the page was left; reportReturnTime measures the time away from
     * it.
     */
    public long resumeTime = 0;
    /**
     * Stamped when an ad-shown callback fires; onPause compares against it with a 500 ms window.
     */
    public long lastLoadTime = 0;
    // 2：广告已展示；8：展示后立即跳出阅读页
    public int jumpState = 0;
    /**
     * Starts from the stored count. onAdShown increments it for adType 1 ads, onPause saves it
     * back, and applyFreeTime compares it with config.limit.
     */
    public int showTimes = AdKvStore.getReadScreenFreeCount();
    public CoinVipConfig coinVipConfig;

    /**
     * Returns 0 when no config is loaded; getInterval treats that as "use the default".
     */
    public int getSourceInterval() {
        if (adSource.configBeans == null) return 0;
        return adSource.configBeans.getConfigInterval();
    }

    /**
     * Two-slot ring of request descriptions, indexed by requestSeq % 2. The first load writes slot
     * 0, the second slot 1, and the third overwrites slot 0, so getRequestKey always joins the two
     * latest.
     */
    public String[] requestLog = new String[2];
    public long requestSeq;

    /**
     * Set when a reserved, in-use ad is loaded, cleared when an ad shows or on reset and destroy.
     * onActivityStart hands it to NativeAdDispatcher.setPrevFullMode.
     */
    public boolean fullScreenPending = false;

    public void resetState() {
        fullScreenPending = false;
        currentResponse = null;
        currentView = null;
    }

    /**
     * When reset is true, adSource always refetches its config, and adManager also refetches when
     * its siteId is 666. When reset is false, only a NativeAdDispatcher manager schedules a config
     * load with the given level and delay factor.
     */
    public void resetAdSource(boolean reset, int level, int delayTimeFactor) {
        AdSlot slot = adRequest.getSlot();
        if (AdSdk.buildConfig.debug) {
            String message = "" + positionId + " reset: " + reset + " manager.siteId: " + adManager.siteId;
        }
        if (reset) {
            if (adManager.siteId == 666) adManager.refetchConfig(slot);
            adSource.refetchConfig(slot);
        } else if (adManager instanceof NativeAdDispatcher) {
            adManager.scheduleLoadConfig(slot, level, delayTimeFactor);
        }
    }

    /**
     * Marks a reserved, in-use ad with status 2, stores today's full-screen click count as
     * materialType, and raises fullScreenPending. Every ad gets the launch count as adStyle.
     */
    private void applyRewardExtra(AdViewPresenter responseItem) {
        AdExtra extra = responseItem.getAdInfo().getExtra();
        if (responseItem.isReserved() && responseItem.isInUse()) {
            extra.status = 2;
            extra.materialType = FullScreenAdManager.getInstance().getTodayClickCount();
            fullScreenPending = true;
        }
        extra.adStyle = AdSdk.getLaunchCount();
    }

    /**
     * Returns whether the strategy for positionId is enabled. The request itself is asynchronous,
     * and its single result re-enters onAdsLoaded, or onError on failure. onActivityStart skips
     * the normal load when this returns true.
     */
    private boolean requestReward() {
        AdStrategy<?> as = StrategyFactory.forType(positionId);
        boolean shouldRequest = as.isEnabled();
        if (shouldRequest) {
            final int viewMode = as.getCount();
            AdSlot copy = as.buildSlot(adRequest.getSlot());
            adManager.createSlotAdapter(copy).loadAds(activity, copy, new NativeAdLoadListener() {
                @Override
                public void onAdsLoaded(@NonNull List<NativeAdApi> ads) {
                    List<AdViewPresenter> responses = new ArrayList<>();
                    // Only the first returned ad is used, so the list must be non-empty.
                    AdViewPresenter _ad = ads.get(0);
                    // The strategy's count becomes the ad's layout, and that value picks the
                    // branch in onAdsLoaded.
                    _ad.setLayout(viewMode);
                    responses.add(_ad);
                    PageScreenHandle.this.onAdsLoaded(responses);
                }

                @Override
                public void onEventError(final int errorCode, final String errorMessage, final AdSlot adSlot) {
                    PageScreenHandle.this.onError(errorCode, errorMessage);
                }
            });
        }
        return shouldRequest;
    }

    public void setCoverClickListener(AdRemoveCoverView.CoverClickListener coverClickListener) {
        this.coverClickListener = coverClickListener;
    }

    /**
     * Marks the handle as showing a splash-style view, which resumeView checks. Its callbacks
     * match bindSingleListener, except that finishing also calls interactionListener.onFinish.
     */
    private void bindSplashListener(SplashNativeView splash) {
        isSplash = true;
        splash.show(false, new SplashListener() {
            @Override
            public void onAdShown(AdPresenter responseItem) {
                currentResponse = responseItem;
                lastLoadTime = System.currentTimeMillis();
                jumpState = 2;
                listener.onAdLoaded(responseItem);
            }

            @Override
            public void onAdClicked(AdPresenter responseItem) {
                // A click stores this ad's ecpm and is forwarded to the listener as onAdExposed.
                maxEcpm = responseItem.getAdInfo().getEcpm();
                listener.onAdExposed();
            }

            @Override
            public void onStartDownload() {

            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onAdFinished(AdPresenter responseItem) {
                listener.onAdClose();
                interactionListener.onFinish();
            }

            @Override
            public void onAdError(int errorCode, String errorMessage) {
                listener.onError(errorCode, errorMessage);
            }
        });
    }

    /**
     * Sets the ad's extra status before binding, so callbacks and the countdown logic see the
     * final status. isCurrentAdFullScreen is the direct-click state of the view that was shown
     * before.
     */
    private void bindSingleListener(InsertAd viewsItem, boolean isCurrentAdFullScreen) {
        applyExtraForView(viewsItem, isCurrentAdFullScreen);
        viewsItem.setAdListener(new AdPresenterListener() {
            @Override
            public void onAdLoaded(AdPresenter responseItem) {
                // The cover listener is told about every load for this position, with a null
                // second argument.
                if (coverClickListener != null) {
                    coverClickListener.onCoverClick(positionId, null);
                }
            }

            @Override
            public void onAdShown(AdPresenter responseItem) {
                // Shows and loads the same way as the splash path; a successful show also ends any
                // pending full-screen state.
                fullScreenPending = false;
                currentResponse = responseItem;
                lastLoadTime = System.currentTimeMillis();
                jumpState = 2;
                listener.onAdLoaded(responseItem);
            }

            @Override
            public void onAdClicked(AdPresenter responseItem) {
                maxEcpm = responseItem.getAdInfo().getEcpm();
                listener.onAdExposed();
            }

            @Override
            public void onStartDownload() {
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onAdFinished(AdPresenter responseItem) {
                listener.onAdClose();
                if (adSource != null && adSource.configBeans != null) {
                    // Reports only when the source config is present, and sends the ad layout as
                    // gridType together with the ad's sensitivity.
                    reportClick(viewsItem.getCoverView(), viewsItem.getAd().getLayout(), viewsItem.isDisplayed(), adSource.configBeans.config.sourceId, responseItem.getAdInfo().getSensitivity());
                }
                if (countdownEnabled) {
                    HashMap<String, String> params = new HashMap<>();
                    // "1" means the countdown had already reached zero when the ad finished, "0"
                    // that it was still running.
                    params.put("countdownEnd", countdown == 0 ? "1" : "0");
                    AdSdk.trackEvent("12-74-2", "click", 0, "", params);
                }
            }

            @Override
            public void onAdError(int errorCode, String errorMessage) {
                listener.onError(errorCode, errorMessage);
            }

        });
    }

    /**
     * Sends the layout, a live/other flag taken from isAnswer, and the sensitivity as event
     * params, then posts AdSiteInfo(15) on the default EventBus.
     */
    private void reportClick(AdRemoveCoverView coverView, int adType, boolean isAnswer, int sourceId, int sensitivity) {
        String isLive = isAnswer ? "live" : "other";
        HashMap<String, String> params = new HashMap<>();
        params.put("gridType", String.valueOf(adType));
        params.put("adType", isLive);
        params.put("sensitivity", String.valueOf(sensitivity));
        AdSdk.trackEvent("12-23-3", "click", 0, "", params);
        EventBus.getDefault().post(new AdSiteInfo(15));
    }

    /**
     * Resets showCount so the first click in this group replaces maxEcpm instead of comparing with
     * the previous ad.
     */
    private void bindListener(final MultiAdGroup viewsItem) {
        showCount = 0;
        viewsItem.setAdListener(new AdPresenterListener() {
            @Override
            public void onAdLoaded(AdPresenter responseItem) {
                if (coverClickListener != null) {
                    coverClickListener.onCoverClick(positionId, null);
                }
            }

            @Override
            public void onAdShown(AdPresenter responseItem) {
                fullScreenPending = false;
                currentResponse = responseItem;
                lastLoadTime = System.currentTimeMillis();
                jumpState = 2;
                listener.onAdLoaded(responseItem);
            }

            @Override
            public void onAdClicked(AdPresenter responseItem) {
                // Keeps a running maximum: clicks with ecpm 30, 50 and 40 leave maxEcpm at 30, 50
                // and 50.
                int ecpm = responseItem.getAdInfo().getEcpm();
                if (showCount == 0) {
                    maxEcpm = ecpm;
                } else if (maxEcpm < ecpm) {
                    maxEcpm = ecpm;
                }
                showCount++;
                listener.onAdExposed();
            }

            @Override
            public void onStartDownload() {
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onAdFinished(AdPresenter responseItem) {
                listener.onAdClose();
                if (adSource != null && adSource.configBeans != null) {
                    // Group ads report their template type as gridType and a fixed sensitivity of
                    // 0.
                    reportClick(viewsItem.getCoverView(), viewsItem.getTemplateType(), viewsItem.isDisplayed(), adSource.configBeans.config.sourceId, 0);
                }
            }

            @Override
            public void onAdError(int errorCode, String errorMessage) {
                listener.onError(errorCode, errorMessage);
            }
        });
    }

    /**
     * Set by handleRewardResponse when a status-2 ad reports back, cleared by finishView.
     */
    public boolean rewardReached;

    /**
     * Rewrites the three show-day records as "date_value" under today's date, using the value
     * getValueOfCurrentDay pulls from each stored string.
     */
    private void initDailyCounters() {
        String currDate = YYUtils.getCurrDate("yyyy-MM-dd");
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        int firstFullScreenDay = Util.Time.getValueOfCurrentDay(serviceLocator.getService(AdStatsStore.class).getFirstShowDay());
        int secondFullScreenDay = Util.Time.getValueOfCurrentDay(serviceLocator.getService(AdStatsStore.class).getSecondShowDay());
        int thirdFullScreenDay = Util.Time.getValueOfCurrentDay(serviceLocator.getService(AdStatsStore.class).getThirdShowDay());
        serviceLocator.getService(AdStatsStore.class).setFirstShowDay(currDate + "_" + firstFullScreenDay);
        serviceLocator.getService(AdStatsStore.class).setSecondShowDay(currDate + "_" + secondFullScreenDay);
        serviceLocator.getService(AdStatsStore.class).setThirdShowDay(currDate + "_" + thirdFullScreenDay);

        YYLog.logD("screen_reward_video", "【首次】同步首次曝光的次数： " + firstFullScreenDay);
        YYLog.logD("screen_reward_video", "" + secondFullScreenDay);
    }

    /**
     * Starts with adManager equal to adSource for position 15, until load() switches to the
     * NativeAdDispatcher source. The request builder carries the book and chapter from the base
     * constructor.
     */
    public PageScreenHandle(int bookId, int chapterId) {
        super(15, bookId, chapterId);
        adSource = AdLoaderManager.getInstance().getSource(15, PoolBannerManager.class);
        setManager(adSource);
        adRequest = new AdSlot.AdRequestBuilder().setPositionId(this.positionId).setBookId(this.bookId).setChapterId(this.chapterId).setSourceType(this.positionId).setTag("");
        initDailyCounters();
    }

    /**
     * Removes the view from the queue its special flag points to; addCachedSingle is where that
     * flag is set.
     */
    private void removeView(@NonNull NativeView view) {
        if (view.isSpecialView()) {
            cachedSingles.remove(view);
        } else {
            nativeViews.remove(view);
        }
    }

    public void setScreenListener(ScreenListener screenListener) {
        this.screenListener = screenListener;
    }

    /**
     * True only when the current view came from cachedSingles, since only those views are marked
     * special.
     */
    public boolean isDisplayed() {
        return currentView != null && currentView.isSpecialView();
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    /**
     * Scales the configured interval by a percentage chosen by how many ads are in the pool, then
     * rounds and clamps to minInterval. With config 4 and intervalValues [150, 100, 50], a pool of
     * 0 gives 6, 1 gives 4, 2 gives 2, and 3 or more leaves the factor at 1.
     */
    public int getInterval() {
        if (adManager == null) return defaultInterval;
        int interval = getSourceInterval();
        if (interval <= 0) {
            interval = defaultInterval;
        }

        float _setting = 1;
        if (adManager instanceof AdPoolLoader) {
            int loadedCount = ((AdPoolLoader) adManager).getLoadedCount(15);
            YYLog.logD(logTag, "当前广告池广告数量：" + loadedCount);
            int[] ratios = adManager.adStrategy.intervalValues;
            if (ratios != null && loadedCount < ratios.length) {
                _setting = ratios[loadedCount] / 100.0f;
            }
        }
        YYLog.logD(logTag, "根据广告池数量取到的系数：" + _setting);
        interval = Math.round(interval * _setting);
        YYLog.logD(logTag, "乘以系数后的间隔：" + interval);
        // Example: a configured 2 scaled by 50% rounds to 1 and is raised back to 2.
        if (interval < minInterval) {
            interval = minInterval;
        }
        YYLog.logE(logTag, "" + interval);
        return interval;
    }

    // 用户屏幕离底部高度
    public float getRemainHeight() {
        if (currentView == null) return 0;
        RectF coverBounds = currentView.getFrame();
        int screenHeight = YYScreenUtil.getHeight(AdSdk.getContext());
        return screenHeight - coverBounds.top - coverBounds.height();
    }

    /**
     * A value of zero or less also clears the current ad's countdown flag, so canShowAd and
     * needsCoinUnlock stop waiting on it.
     */
    public void setCountdown(int countdown) {
        this.countdown = countdown;
        if (countdown <= 0) {
            AdPresenter currentResponse = getCurrentResponse();
            if (currentResponse != null) {
                currentResponse.getAdInfo().getExtra().setShouldShowCountDown(false);
            }
        }
    }

    public long getCountdown() {
        return countdown;
    }

    /**
     * True when a cached single is waiting or already on screen.
     */
    public boolean hasCachedAd() {
        if (cachedSingles.size() > 0) return true;
        return isDisplayed();
    }

    /**
     * Before two loads have run, one or both parts print as "null" through string concatenation.
     */
    public String getRequestKey() {
        return requestLog[0] + "-" + requestLog[1];
    }

    public RectF getCoverBounds() {
        if (currentView == null) return new RectF();
        return currentView.getFrame();
    }

    /**
     * State 3 is the state isIdle treats as idle.
     */
    public void cancelAd() {
        if (currentView == null) return;
        currentView.setState(3);
    }

    /**
     * With no view, counts as finished; otherwise the view's own readiness decides.
     */
    public boolean isAdFinished() {
        if (currentView == null) {
            return true;
        } else {
            return currentView.isReady();
        }
    }

    /**
     * Returns true exactly when the manager reports no valid config.
     */
    public boolean isNotLoading() {
        return !adManager.hasValidConfig();
    }

    public boolean isNotPreview() {
        return !(currentView instanceof PreviewAdView);
    }

    /**
     * Group views decide for themselves; for any other view a status-2 ad counts as direct-click,
     * and no ad counts as false.
     */
    public boolean isDirectClickAd() {
        if (currentView instanceof MultiAdGroup) {
            MultiAdGroup group = (MultiAdGroup) currentView;
            return group.isDirectClick();
        }
        AdPresenter response = getCurrentResponse();
        if (response == null) return false;
        return response.getAdInfo().getExtra().status == 2;
    }

    /**
     * State 1 is the state findReadyView selects, and the state that makes refreshView and
     * onActivityStart keep the current view.
     */
    public boolean isReady() {
        return currentView != null && currentView.getState() == 1;
    }

    /**
     * Requires a NativeAdDispatcher manager with a loaded config whose ruleType is 1.
     */
    public boolean isClickable() {
        return (adManager instanceof NativeAdDispatcher)
            && adManager.configBeans != null
            && adManager.configBeans.config.ruleType == 1;
    }

    /**
     * True only when the current ad's layout is 408.
     */
    public boolean isTimeout() {
        AdViewPresenter response = getCurrentResponse();
        if (response == null) return false;
        return response.getLayout() == 408;
    }

    /**
     * True when the current view's ad is a SplashAd3.
     */
    public boolean isNativeTemplate() {
        if (currentView == null) return false;
        AdPresenter response = currentView.getAd();
        return response instanceof SplashAd3;
    }

    /**
     * handleRewardResponse calls this after a status-2 ad reports back.
     */
    public void dismiss() {
        if (currentView == null) return;
        currentView.updateVisibility(true, 0);
    }

    /**
     * Set by refreshView only for InsertAd views whose ad wants a countdown; it gates the
     * countdownEnd tracking events.
     */
    public boolean countdownEnabled = false;
    /**
     * Milliseconds, loaded from ScreenHover's delay; canShowAd lets the ad through once this
     * reaches zero.
     */
    public long countdown = 0;

    /**
     * When the previous ad was full-screen, the new one gets status 0. Otherwise a reserved,
     * in-use ad gets status 2. Any other ad may get status 1 under the first-of-day rule and may
     * be set to 1 again by the full-screen filter.
     */
    private void applyExtraForView(InsertAd viewsItem, boolean isCurrentAdFullScreen) {
        if (viewsItem == null) return;
        AdExtra extra = viewsItem.getAd().getAdInfo().getExtra();
        if (isCurrentAdFullScreen) {
            extra.status = 0;
        } else {
            AdViewPresenter responseItem = viewsItem.getAd();
            if (responseItem.isReserved() && responseItem.isInUse()) {
                extra.status = 2;
                extra.materialType = FullScreenAdManager.getInstance().getTodayClickCount();
            } else {
                // Needs the SDK flag, no rect screen ad recorded yet today, status still 0, a
                // cacheable ad and a source other than "local_api_ad". Marking the store
                // afterwards stops later ads today from matching.
                if (AdSdkManager.adFlag && !AdKvStore.isTodayFirstScreenRect() && extra.status == 0
                        && responseItem.isCacheable() && !"local_api_ad".equals(responseItem.getAdInfo().getSourceName())) {
                    extra.status = 1;
                    extra.showCloseButton = true;
                    AdKvStore.markTodayFirstScreenIsRect();
                }
                // A full-screen mode of 1 overwrites the status with 1 and records today's click
                // count as materialType.
                int adType = FullScreenAdFilter.getFullScreenMode(viewsItem.getAd());
                if (adType == 1) {
                    extra.status = adType;
                    extra.materialType = FullScreenAdManager.getInstance().getTodayClickCount();
                }
            }
        }
        extra.adStyle = AdSdk.getLaunchCount();
        // currentView here is the same view, because refreshView assigns it before binding; status
        // 2 hides it at once.
        if (extra.status == 2) {
            currentView.updateVisibility(false, 0);
        }
    }

    public void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    /**
     * onFinish is called when a splash view finishes; refreshView drives setVisibility.
     */
    public interface InteractionListener {
        void onFinish();

        void setVisibility(int visibility);
    }

    /**
     * A status-2 ad with a non-zero vendor limit is tagged adType 2 and goes no further. Otherwise
     * adType 1 and pendingFreeTime are granted when free minutes are configured, the show limit is
     * not reached (0 means no limit), both the first-delay and cooldown thresholds are met, and
     * the source adType is in [10, 20).
     */
    private void applyFreeTime() {
        AdPresenter response = getCurrentResponse();
        if (response == null) return;
        AdExtra extra0 = response.getAdInfo().getExtra();

        if (extra0.status == 2 && FullScreenAdManager.getInstance().getVendorLimit() != 0) {
            extra0.adType = 2;
            return;
        }

        // 检查广告类型
        int adType = response.getAdInfo().getSourceHolder().sourceItem.sourceInfo.adType;
        app.ad.sdk.core.config.AdBean configBeans = adSource.configBeans;
        if (configBeans == null) return;
        AdConfigResponse config = configBeans.config;
        if (config.freeTimeMinutes <= 0) return;
        // Example: with limit 3, showTimes 2 passes and 3 fails. Source adType 15 passes and 20
        // fails. The thresholds compare AdSdk.getOrientation against minutes times 60.
        if ((showTimes < config.limit || config.limit == 0)
                && AdSdk.getOrientation(activity) >= adSource.configBeans.config.firstDelayMinutes * 60
                && AdSdk.getOrientation(activity) >= cooldownEnd
                && 10 <= adType && adType < 20) {
            extra0.adType = 1;
            pendingFreeTime = true;
        }
    }

    /**
     * One-shot: it consumes freeTimeReady and passes now plus the minutes in milliseconds to
     * AdKvStore.updateLongIfLater; 10 minutes adds 600000 ms. The 60000L literal keeps the product
     * in long arithmetic.
     */
    public boolean grantFreeTime() {
        if (!freeTimeReady) return false;
        freeTimeReady = false;
        AdKvStore.updateLongIfLater("screen_free_time", freeTimeMinutes * 60000L + System.currentTimeMillis());
        YYToast.showToast(AdSdk.getContext(), freeTimeMinutes + "", 1, AdSdk.isVipUser());
        return true;
    }


    /**
     * For adType 10000, loads the reward configs if needed and records the first one whose time
     * window is open now; nothing is recorded when none is open or the list is empty. Any other
     * adType clears the record, and a null source info does nothing.
     */
    private void checkAdConfig(AdSourceInfo adSourceInfo) {
        if (adSourceInfo == null) {
            return;
        }
        if (10000 == adSourceInfo.adType) {
            if (adRewardConfigs == null || adRewardConfigs.size() == 0) {
                adRewardConfigs = AdKvStore.getRewardConfigAds();
                if (adRewardConfigs == null || adRewardConfigs.size() == 0) return;
            }
            RewardAdBean config = pickInTimeConfig(adRewardConfigs);
            if (config == null) return;
            AdKvStore.recordFaultTolerantAd(config);
        } else {
            AdKvStore.resetFaultTolerantRecord();
        }
    }

    /**
     * The first config in list order whose window contains the current time wins; null when none
     * matches.
     */
    private RewardAdBean pickInTimeConfig(List<RewardAdBean> adRewardConfigList) {
        if (adRewardConfigList == null || adRewardConfigList.size() == 0) return null;
        for (RewardAdBean adRewardConfig : adRewardConfigList) {
            // 判断当前时间段
            if (!YYUtils.isInTime(adRewardConfig.startTime, adRewardConfig.endTime)) continue;
            return adRewardConfig;
        }
        return null;
    }

    /**
     * Layouts 5001, 5002 and 5003 are logged but not counted. Any other layout adds one to today's
     * insert count and to the interval count: a stored 2 is written back as "date_3".
     */
    private void logInsertedView(int layout, NativeView responseItem) {
        YYLog.logD("screen_reward_video", "【YYNativeView】view： " + responseItem
                + "" + (layout != 5001)
                + "" + ((layout != 5002 || layout != 5003)));
        if (layout == 5001 || layout == 5002 || layout == 5003) {
            return;
        }
        String currDate = YYUtils.getCurrDate("yyyy-MM-dd");
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        int insertAdDay = Util.Time.getValueOfCurrentDay(serviceLocator.getService(AdStatsStore.class).getInsertAdDay());
        serviceLocator.getService(AdStatsStore.class).setInsertAdDay(currDate + "_" + (insertAdDay + 1));
        YYLog.logD("screen_reward_video", "【首次】已插入其他广告次数： " + (insertAdDay + 1));
        int insertIntervalDay = Util.Time.getValueOfCurrentDay(serviceLocator.getService(AdStatsStore.class).getInsertIntervalDay());
        serviceLocator.getService(AdStatsStore.class).setInsertIntervalDay(currDate + "_" + (insertIntervalDay + 1));
        YYLog.logD("screen_reward_video", "【间隔】已插入其他广告次数： " + (insertIntervalDay + 1));
    }

    /**
     * The special flag sends this view into cachedSingles, and removeView and isDisplayed rely on
     * it.
     */
    private void addCachedSingle(int layout, InsertAd responseItem) {
        responseItem.setSpecialView(true);
        cachedSingles.add(responseItem);
        logInsertedView(layout, responseItem);
    }

    /**
     * Searches cachedSingles first, so cached singles win over normal loads. Returns the first
     * view in state 1, or null.
     */
    private NativeView findReadyView() {
        for (int i = 0; i < cachedSingles.size(); i++) {
            NativeView result = cachedSingles.get(i);
            if (result.getState() == 1) {
                return result;
            }
        }
        for (int i = 0; i < nativeViews.size(); i++) {
            NativeView result = nativeViews.get(i);
            if (result.getState() == 1) {
                return result;
            }
        }
        return null;
    }

    /**
     * Group views go to the ordinary queue, unmarked.
     */
    private void addInsertView(int layout, MultiAdGroup responseItem) {
        nativeViews.add(responseItem);
        logInsertedView(layout, responseItem);
    }

    private void addSplashView(int layout, SplashNativeView responseItem) {
        nativeViews.add(responseItem);
        logInsertedView(layout, responseItem);
    }

    private void addSingleView(int layout, InsertAd responseItem) {
        nativeViews.add(responseItem);
        logInsertedView(layout, responseItem);
    }

    /**
     * Only renders the ad and queues it as a cached single; it appears on screen only when
     * refreshView picks it.
     */
    private void loadAndShow(NativeAdApi response, int layout) {
        response.render2(activity, _item -> PageScreenHandle.this.addCachedSingle(layout, _item));
    }

    /**
     * Drops the whole result when the chapter gate refuses it, with end index minus start index as
     * the order number. Then it starts the listener, logs the group, and turns responses into
     * views by the first response's layout.
     */
    @Override
    public void onAdsLoaded(List<AdViewPresenter> responses) {
        int _bookId = screenListener.getStartIndex();
        int _chapterId = screenListener.getEndIndex();
        int orderNum = _chapterId - _bookId;
        if (!adManager.isChapterAdAllowed(screenListener.isVipChapter(), orderNum, screenListener.getChapterAdsConfig())) {
            boolean debug = AdSdk.buildConfig.debug;
            return;
        }
        listener.onAdStart();

        StringBuilder groupId = new StringBuilder();
        for (int i = 0; i < responses.size(); i++) {
            AdPresenter adItem = responses.get(i);
            AdSourceInfo config = adItem.getAdInfo().getSourceHolder().sourceItem.sourceInfo;
            if (i != 0) groupId.append("|");
            // Produces a key such as "a,1|b,2" from each source name and source id.
            groupId.append(adItem.getAdInfo().getSourceName()).append(",").append(config.sourceId);
        }
        requestLog[(int) (requestSeq % 2)] = groupId.toString();
        requestSeq++;

        fullScreenPending = false;
        AdViewPresenter responseItem = responses.get(0);
        final int layout = responseItem.getLayout();
        // For these group layouts the pool is reset and every response gets reward extras. The
        // highest-ecpm response supplies the policy, and the dispatcher builds one group view that
        // goes to nativeViews.
        if (layout == 404 || layout == 405 || layout == 406 || layout == 416 || layout == 417) {
            AdPoolManager.getInstance().resetPool();
            List<NativeAdApi> items = new ArrayList<>();
            for (final AdViewPresenter viewItem : responses) {
                // Strictly greater, so ties keep the earlier response. With ecpm 10, 30 and 20 the
                // 30 one wins.
                if (viewItem.getAdInfo().getEcpm() > responseItem.getAdInfo().getEcpm()) {
                    responseItem = viewItem;
                }
                applyRewardExtra(viewItem);
                items.add((NativeAdApi) viewItem);
            }
            AdPolicyHandler.apply(positionId, responseItem.getAdInfo().getAdPolicy(), responseItem.getAdInfo().getSourceName());
            ad.sdk.view.dispatch.NativeAdDispatcher.createViewByLayout(activity, layout, items, _item -> PageScreenHandle.this.addInsertView(layout, _item));
        } else if (responseItem instanceof SplashAd3) {
            AdPoolManager.getInstance().clearPool();
            ((SplashAd3) responseItem).showAd3(activity, _item -> addSplashView(layout, _item));
        } else if (responseItem instanceof NativeAdApi) {
            AdPolicyHandler.apply(positionId, responseItem.getAdInfo().getAdPolicy(), responseItem.getAdInfo().getSourceName());
            if (responseItem.isReserved() && responseItem.isInUse()) {
                fullScreenPending = true;
            }
            ((NativeAdApi) responseItem).render2(activity, _item -> PageScreenHandle.this.addSingleView(layout, _item));
        }
    }

    /**
     * Does nothing while a cached single is waiting. Otherwise it uses the strategy for type
     * 10000, setting siteId and placeId on the request's slot to 10000 before the strategy builds
     * from it.
     */
    public void loadFirstAd() {
        if (cachedSingles.size() > 0) return;
        int _skip = 10000;
        AdStrategy<?> as = StrategyFactory.forType(_skip);
        boolean shouldRequest = as.isEnabled();
        if (shouldRequest) {
            final int viewMode = as.getCount();
            AdSlot copy = adRequest.getSlot();
            copy.siteId = _skip;
            copy.placeId = _skip;
            AdSlot adSlot = as.buildSlot(copy);
            PageScreenHandle.this.adManager.createSlotAdapter(adSlot).loadAds(PageScreenHandle.this.activity, adSlot, new NativeAdLoadListener() {
                @Override
                public void onAdsLoaded(@NonNull List<NativeAdApi> ads) {
                    // The first ad takes the strategy's count as its layout and is rendered
                    // straight into cachedSingles, not through onAdsLoaded.
                    NativeAdApi adViewItem = ads.get(0);
                    adViewItem.setLayout(viewMode);
                    PageScreenHandle.this.loadAndShow(adViewItem, viewMode);
                }

                @Override
                public void onEventError(final int errorCode, final String errorMessage, final AdSlot adSlot) {
                    PageScreenHandle.this.onError(errorCode, errorMessage);
                }
            });
        }
    }

    /**
     * No view, or a view cancelled to state 3, counts as idle.
     */
    public boolean isIdle() {
        return currentView == null || currentView.getState() == 3;
    }

    /**
     * Forwards the touch with a zero offset.
     */
    public void dispatchTouch(MotionEvent event, int containerWidth, int containerHeight, NativeViewCallback callback) {
        if (currentView == null) return;
        currentView.onTouchPrepared(event, containerWidth, containerHeight, new int[]{0, 0}, callback);
    }

    /**
     * Starts no load while the current view is ready or any view is already queued in nativeViews.
     * Otherwise it updates the chapter, applies the suppression, frequency and chapter gates, and
     * then takes either the reward-strategy request or the normal manager load.
     */
    @Override
    public void onActivityStart(Activity activity) {
        super.onActivityStart(activity);
        if ((currentView != null && currentView.getState() == 1)) return;
        if (nativeViews.size() >= 1) return;
        int bookId = screenListener.getStartIndex();
        int chapterId = screenListener.getEndIndex();
        adRequest.setChapterId(chapterId);
        // Any one of these four conditions skips loading. The launch day is still recorded as
        // "date_launchCount".
        if (ReadGate.getInstance().isFreeTimeActive() || AdKvStore.isKeyExpired("screen_free_time") || AdSdk.isReady() || !AdSdk.isChapterUnlocked(bookId, chapterId)) {
            String currDate = YYUtils.getCurrDate("yyyy-MM-dd");
            ServiceLocator.INSTANCE.getService(AdStatsStore.class).setLaunchDay(currDate + "_" + AdSdk.getLaunchCount());
            boolean debug = AdSdk.buildConfig.debug;
            return;
        }

        int orderNumber = chapterId - bookId;
        if (!FrequencyControl.getInstance().isLimited(bookId, orderNumber) && adManager.isChapterAdAllowed(screenListener.isVipChapter(), orderNumber, screenListener.getChapterAdsConfig())) {
            // The reward-strategy request replaces the normal load. If the manager has no valid
            // config, a redirect load is also started.
            if (requestReward()) {
                if (!adManager.hasValidConfig()) {
                    adManager.loadAdWithRedirect(activity, adRequest.getSlot(), true, PageScreenHandle.this);
                }
                boolean debug = AdSdk.buildConfig.debug;
                return;
            }
            // adSource's pending config is activated separately only when its siteId differs from
            // adManager's; adManager's is always activated.
            if (adManager.siteId != adSource.siteId) adSource.activatePendingConfig();
            adManager.activatePendingConfig();

            bindActivity(activity);
            if (adManager instanceof NativeAdDispatcher) {
                ((NativeAdDispatcher) adManager).setPrevFullMode(fullScreenPending);
            }
            final AdSlot copy = adRequest.getSlot();
            AdReporter.report(copy.placeId, copy.siteId);
            // Results come back through onAdsLoaded, or through onError.
            adManager.loadAd(activity, copy, false, PageScreenHandle.this);
        } else {
            boolean debug = AdSdk.buildConfig.debug;
        }
    }

    /**
     * Keeps a view that is still ready. Otherwise it clears the container, destroys the old view,
     * promotes the next ready view, positions it and binds callbacks by its type; with nothing
     * ready, currentView becomes null.
     */
    public void refreshView() {
        if (currentView != null && currentView.getState() == 1) return;
        NativeView readyView = findReadyView();
        ViewGroup container = listener.getContainer();
        container.removeAllViews();
        if (currentView != null) {
            currentView.onDestroy();
        }
        if (readyView == null) {
            currentView = null;
            return;
        }
        isSplash = false;
        // Read before currentView is replaced, so it describes the previous ad and is later passed
        // to bindSingleListener.
        boolean isDirectClick = isDirectClickAd();
        currentView = readyView;
        // Removed from its queue so findReadyView cannot return it again.
        removeView(readyView);
        int hMargin = YYUtils.dp2px(15);
        int networkMargin = YYUtils.dp2px(110);
        // Full width with wrapped height; rule 13 is RelativeLayout.CENTER_IN_PARENT, which only
        // the final branch keeps.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        // Strategy one (except splash) uses 15dp sides and a 110dp top. Splash uses a 68dp top,
        // the cover case uses calcTopMargin, and the default centres with the marginTop field.
        if (adManager.isStrategyOne() && !(currentView instanceof SplashNativeView)) {
            params.removeRule(13);
            params.setMargins(hMargin, networkMargin, hMargin, 0);
        } else if (currentView instanceof SplashNativeView) {
            int marginTop = YYUtils.dp2px(68);
            params.removeRule(13);
            params.setMargins(0, marginTop, 0, 0);
        } else if (shouldShowCover()) {
            // 插入广告：开始选择上半部分区域
            int marginTop = calcTopMargin();
            params.removeRule(13);
            params.setMargins(hMargin, marginTop, hMargin, 0);
        } else {
            params.addRule(13);
            params.setMargins(hMargin, marginTop, hMargin, 0);
        }
        container.setLayoutParams(params);
        currentView.attachContainer(container);
        currentView.setPosition(position);
        // Free-time and countdown state belong to one view, so they are reset here and
        // applyFreeTime re-evaluates them for the new ad.
        pendingFreeTime = false;
        applyFreeTime();
        countdownEnabled = false;
        countdown = 0;

        // canShowAd uses this duration to block replacement while it runs.
        if (adManager instanceof NativeAdDispatcher) currentView.setDuration(((NativeAdDispatcher) adManager).getAdLimit());
        if (currentView instanceof MultiAdGroup) {
            if (adManager.isStrategyOne()) {
                interactionListener.setVisibility(View.VISIBLE);
            } else {
                interactionListener.setVisibility(View.GONE);
            }
            AdPoolManager.getInstance().resetPool();
            bindListener((MultiAdGroup) currentView);
        } else if (currentView instanceof InsertAd) {
            AdExtra extra = currentView.getAd().getAdInfo().getExtra();
            countdownEnabled = extra.isShouldShowCountDown();
            if (countdownEnabled) {
                countdown = ScreenHover.getInstance().getDelayMillis();
            }
            // Copies the configured freeTimeMinutes into the ad's videoWidth extra.
            if (adSource.configBeans != null) currentView.getAd().getAdInfo().getExtra().videoWidth = adSource.configBeans.config.freeTimeMinutes;
            if (adManager.isStrategyOne()) {
                interactionListener.setVisibility(View.VISIBLE);
            } else {
                interactionListener.setVisibility(View.GONE);
            }
            bindSingleListener((InsertAd) currentView, isDirectClick);
        } else if (currentView instanceof SplashNativeView) {
            interactionListener.setVisibility(View.GONE);
            AdPoolManager.getInstance().clearPool();
            // A FeedAdView is not bound here; resumeView binds it.
            if (currentView instanceof FeedAdView) {
                return;
            }
            bindSplashListener((SplashNativeView) currentView);
        }
    }

    /**
     * Turns a pending free-time grant into freeTimeReady with the configured minutes.
     * pendingFreeTime is only set after applyFreeTime has seen a non-null config. A status-2 ad
     * also dismisses the view and may take the vendor limit as its minutes.
     */
    public void handleRewardResponse(AdPresenter responseItem) {
        if (responseItem == null) return;

        if (pendingFreeTime) {
            pendingFreeTime = false;
            freeTimeMinutes = adSource.configBeans.config.freeTimeMinutes;
            freeTimeReady = true;
        }

        // 激励视频回传了
        if (responseItem.getAdInfo().getExtra().status == 2) {
            rewardReached = true;
            dismiss();
            if (FullScreenAdManager.getInstance().getVendorLimit() != 0) {
                freeTimeMinutes = FullScreenAdManager.getInstance().getVendorLimit();
                freeTimeReady = true;
            }
        }
        if (countdownEnabled) {
            HashMap<String, String> params = new HashMap<>();
            params.put("countdownEnd", countdown == 0 ? "1" : "0");
            AdSdk.trackEvent("12-74-1", "click", 0, "", params);
        }
        // Clearing the countdown and duration lets canShowAd allow the next ad at once.
        setCountdown(0);
        if (currentView != null) currentView.setDuration(0);
    }

    /**
     * Adds the shown ad to the pool, with an empty group id for views that are not groups. An
     * adType 1 ad counts a show and moves cooldownEnd forward by intervalMinutes times 60; with 5
     * minutes that adds 300.
     */
    public void onAdShown() {
        if (currentView == null) {
            return;
        }
        AdViewPresenter responseItem = currentView.getAd();
        AdPoolManager.getInstance().addAd(responseItem);
        String groupId = currentView instanceof MultiAdGroup ? ((MultiAdGroup) currentView).getGroupId() : "";
        AdPoolManager.getInstance().addAdWithGroup(responseItem, groupId);

        AdPresenter currentResponse = getCurrentResponse();
        if (currentResponse == null) return;
        if (currentResponse.getAdInfo().getExtra().adType == 1) {
            showTimes++;
            cooldownEnd = AdSdk.getOrientation(activity) + adSource.configBeans.config.intervalMinutes * 60;
        }
    }

    /**
     * Reads the ad from currentView, not from the currentResponse field, which only the show
     * callbacks set.
     */
    private AdViewPresenter getCurrentResponse() {
        return currentView == null ? null : currentView.getAd();
    }

    /**
     * An ad shown 300 ms before pause with jumpState 2 becomes 8. One shown 800 ms before resets
     * it to 0. showTimes is saved every time.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumeTime = System.currentTimeMillis();
        if (resumeTime - lastLoadTime < 500) {
            if (jumpState == 2) {
                YYLog.logE("ad_time_static", "跳转前记录时间: " + Util.Time.millis2String(resumeTime));
                jumpState = 8;
            }
        } else {
            jumpState = 0;
        }
        AdKvStore.saveReadScreenFreeCount(showTimes);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports only after a quick jump-away recorded by onPause.
        if (jumpState == 8) {
            reportReturnTime();
        }
        jumpState = 0;
    }

    /**
     * Needs currentResponse from a show callback. The time away is sent in whole seconds, so 65432
     * ms becomes "65", and any exception is printed rather than thrown.
     */
    private void reportReturnTime() {
        if (currentResponse == null) {
            YYLog.logE("ad_time_static", "异常：广告对象为空");
            return;
        }
        try {
            YYLog.logE("ad_time_static", "返回到阅读页时间: " + Util.Time.millis2String(System.currentTimeMillis()));
            long awayDuration = System.currentTimeMillis() - resumeTime;
            HashMap<String, String> params = new HashMap<>();
            params.put("", String.valueOf(awayDuration / 1000L));
            params.put("", currentResponse.getAdInfo().getSourceName());
            params.put("", String.valueOf(currentResponse.getAdInfo().getSourceHolder().sourceItem.sourceInfo.placementId));
            params.put("pid", currentResponse.getAdInfo().getPid());
            YYLog.logE("ad_time_static", "" + awayDuration / 1000L + "秒，上报数据: " + params.toString());
            AdSdk.trackEvent("12-52-1", "show", 0, "", params);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Forwards to the view's onClick.
     */
    public void pauseView() {
        if (currentView == null) return;
        currentView.onClick();
    }

    /**
     * Counts only the first exposure of a view and skips layouts 5001 to 5003. It writes today's
     * first and interval "other" counters as one more than the values taken from the first and
     * second show-day records.
     */
    private void reportExposure(AdViewPresenter response, NativeView nativeView) {
        if (nativeView.isShowed()) {
            return;
        }
        if (response != null) {
            if (response.getLayout() == 5001 || response.getLayout() == 5002
                    || response.getLayout() == 5003) {
                return;
            }
        }
        String currDate = YYUtils.getCurrDate("yyyy-MM-dd");
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        int firstFullScreenDay = Util.Time.getValueOfCurrentDay(serviceLocator.getService(AdStatsStore.class).getFirstShowDay());
        serviceLocator.getService(AdStatsStore.class).setOtherFirstDay(currDate + "_" + (firstFullScreenDay + 1));
        YYLog.logD("screen_reward_video", "【首次】其他广告已曝光： " + (firstFullScreenDay + 1));
        int secondFullScreenDay = Util.Time.getValueOfCurrentDay(serviceLocator.getService(AdStatsStore.class).getSecondShowDay());
        serviceLocator.getService(AdStatsStore.class).setOtherIntervalDay(currDate + "_" + (secondFullScreenDay + 1));
        YYLog.logD("screen_reward_video", "【间隔】其他广告已曝光： " + (secondFullScreenDay + 1));
    }

    public void resumeView() {
        // Stamped even with no view, so canShowAd measures from the latest resume.
        lastShowTime = System.currentTimeMillis();
        if (currentView == null) {
            return;
        }
        // Binds the FeedAdView listener that refreshView skipped.
        if (currentView instanceof FeedAdView) {
            bindSplashListener((SplashNativeView) currentView);
        }
        if (isSplash) {
            HookController.setHoldInReadActivity(false);
        }
        AdViewPresenter responseItem = currentView.getAd();
        // Counted before setShowed, which finishView sets later, so the first resume of a view is
        // counted once.
        reportExposure(responseItem, currentView);
        currentView.onRender();
        if (responseItem != null) {
            String sourceName = responseItem.getAdInfo().getSourceName();
            // Only these three source names are reported through AdReporter.
            if ("baidu".equals(sourceName)
                    || "".equals(sourceName)
                    || "maplehaze".equals(sourceName)) {
                AdReporter.reportAd(responseItem);
            }
        }
    }

    /**
     * Marks the view showed, which stops reportExposure and needsCoinUnlock for it, and clears the
     * reward flags from the previous ad.
     */
    public void finishView() {
        if (currentView == null) return;
        currentView.setShowed(true);
        freeTimeReady = false;
        rewardReached = false;
        currentView.onShow();
    }

    public void setCoinVipConfig(CoinVipConfig coinVipConfig) {
        this.coinVipConfig = coinVipConfig;
    }

    /**
     * Switches adManager to the NativeAdDispatcher source for site 666 and fixes the position at
     * 15. onlyRedirect stops after the switch, and preLoadConfig picks the redirect load over the
     * plain load.
     */
    @Override
    public void load(Context context, boolean preLoadConfig, boolean onlyRedirect) {
        boolean debug = AdSdk.buildConfig.debug;
        int skip = 666;
        setManager(AdLoaderManager.getInstance().getSource(skip, NativeAdDispatcher.class));
        adRequest.setPositionId(15);
        if (onlyRedirect) return;

        if (!preLoadConfig) {
            adManager.loadAd(context, adRequest.getSlot(), false, this);
        } else {
            adManager.loadAdWithRedirect(context, adRequest.getSlot(), false, this);
        }
    }

    /**
     * Undoes load() by pointing adManager back at adSource.
     */
    @Override
    public void reset(Context context) {
        setManager(adSource);
        adRequest.setPositionId(15);
    }

    /**
     * Clears the handle's state and releases adSource after both managers' currentEntry calls.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        fullScreenPending = false;
        currentResponse = null;
        adSource.currentEntry();
        adManager.currentEntry();

        adSource.release();
        currentView = null;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        listener.onError(errorCode, errorMessage);
    }

    /**
     * Requires both the manager's chapter rule and the frequency control to allow this chapter.
     */
    public boolean canShowChapterAd(boolean isVipChapter, int chapterNo, ChapterAdsConfig chapterAdsCfg) {
        return adManager.isChapterAdAllowed(isVipChapter, chapterNo, chapterAdsCfg)
                && !FrequencyControl.getInstance().isLimited(screenListener.getStartIndex(), chapterNo);
    }

    /**
     * Unbinds the current view and every queued view in nativeViews; cachedSingles are not
     * touched.
     */
    public void pauseAllViews() {
        if (currentView != null) {
            currentView.unbindNativeView();
        }
        for (NativeView handle : nativeViews) {
            handle.unbindNativeView();
        }
    }

    /**
     * Has an empty body, so the base class's onStop is not called.
     */
    @Override
    public void onStop() {
    }
}
