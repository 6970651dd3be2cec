/*
 * Loads and shows a rewarded ad for a site, book and chapter, and decides when the viewer has
 * earned the reward. The constructor attaches a RewardCheckLoader, reads free-time minutes for
 * codes 14 and 77, and attaches a RewardAndInsertManager for id 667 when preload is enabled.
 * startLoad or showReward send a request with this handler as listener. onResponse posts the
 * results to a handler that shows either a reward video or an insert ad. The shared rewarded flag
 * lets the reward be granted once, whether it comes from the SDK callback, the scheduled
 * background check, the watch-time check on close, or an insert-ad click. Outcomes go to the
 * optional callback and, as AdResult codes, to AdEmitter objects.
 */
package g.f0.a.p.g.reward;

import android.app.Activity;
import android.content.Context;

import com.lrz.coroutine.Dispatcher;
import com.evveza.ad.api.AdApi;
import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;
import com.evveza.common.util.LoadingDialogUtil;
import com.evveza.common.util.Util;

import app.sdk.AdSdk;
import app.core.ad.base.load.AdLoaderBase;
import app.ad.sdk.base.slot.AdSlot;
import app.core.ad.base.load.reward.RewardCallback;
import com.evveza.ad.manager.AdLoaderManager;
import com.evveza.ad.manager.BaseAdManager;
import app.ad.sdk.core.loader.pool.AdPoolLoader;
import ad.core2.AdPresenter;
import ad.core.state.AdPresenterUtils;
import app.ad.insert.InsertAdApi;
import app.ad.insert.InsertListener;
import ad.reward.RewardAd;
import ad.reward.RewardListener;
import ad.rewardinsert.RewardAndInsertManager;
import ad.rewardinsert.RewardCheckLoader;
import app.reward.cache.ReadTimer;
import app.core.ad.data.api.reward.RewardBid;
import app.core.ad.data.api.reward.extra.RewardExtraInfo;
import app.hook.HookController;
import ad.reward3.RewardLimiter;
import app.ad.sdk.policy.AdPolicyHandler;
import app.ad.sdk.report.AdReporter;
import app.ad.store.AdKvStore;
import app.core.ad.util.ContentUtils;
import ad.core.model.AdResult;
import ad.emitter.AdEmitter;
import app.lib.coroutine.flow.AdFlowFactory;
import app.lib.coroutine.flow.CountdownTask;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class RewardAdHandler extends AdLoaderBase<AdPresenter, RewardCallback> {
    /**
     * Passed to loadAd as the show flag; showReward computes it, while retryShow and
     * resetLoadState set it back to false.
     */
    public boolean showAd = false;
    /**
     * Request extra string; applyEcpm may replace it with an eCPM-built value, and reportAd sends
     * whatever it holds.
     */
    private String extra;
    /**
     * Handle of the scheduled background check; scheduleBackgroundCheck cancels any earlier one
     * first, so at most one is held.
     */
    private CountdownTask timer;
    /**
     * applyEcpm casts this to RewardBid only when its type is 100.
     */
    public RewardExtraInfo rewardExtra;

    /**
     * Ad-free minutes stored after a reward on sites 14 and 77; setRewardFreeTime replaces the
     * default of 20 only with positive values.
     */
    private int rewardFreeTime = 20;

    @Retention(RetentionPolicy.SOURCE)
    public @interface RewardFlags {
        int STATE_IDLE = 0;
        int STATE_ACTIVE = 1;
    }
    /**
     * Passed unchanged in the reward-shown report; the four-argument constructor sets it to 0.
     */
    private final int uReadTime;
    /**
     * Lets the reward steps run once per shown ad; handleResponses clears it, and onRewarded or an
     * insert-ad click sets it.
     */
    private boolean rewarded = false;
    /** 是否显示loading，默认不显示 */
    public boolean showLoading;
    /**
     * The reward-shown report is sent only while this is 0.
     */
    public int notifyTime = 0;
    /**
     * When true, showReward loads and shows even if the pool manager already holds ads.
     */
    public boolean forcePreLoad = false;

    /**
     * Gets code 1 when results arrive or on stop with ads pooled, and code 6 on cancel, after
     * which the field is cleared. Through the ad info it also gets reward code 5 with the price,
     * close code 4, and code 7 for a close without reward.
     */
    public AdEmitter emitter;

    /**
     * Gets only the ready and cancel codes. onResponse hands the first emitter alone to each ad,
     * so the per-ad codes never reach this one.
     */
    public AdEmitter secondEmitter;

    /**
     * Does nothing without a request builder; returns this for chaining, and retryShow uses policy
     * 2.
     */
    public RewardAdHandler setLoadPolicy(int loadPolicy) {
        if (requestBuilder != null) {
            requestBuilder.setLoadPolicy(loadPolicy);
        }
        return this;
    }

    public RewardAdHandler(int siteId, int bookId, int chapterId, String extra) {
        this(siteId, bookId, chapterId, extra, 0);
    }

    public RewardAdHandler(int siteId, int bookId, int chapterId, String extra, int uReadTime) {
        super(siteId, bookId, chapterId);
        this.extra = extra;
        this.uReadTime = uReadTime;

        attachManager(AdLoaderManager.getInstance().createLoader(siteId, RewardCheckLoader.class));
        requestBuilder = new AdSlot.AdRequestBuilder()
                .setSiteId(this.siteId)
                .setBookId(this.bookId)
                .setChapterId(this.chapterId)
                .setPlaceId(this.siteId)
                .setExtra(this.extra);
        // Free time is read only when the attached loader has a valid config; onTimeout 14 or 77
        // picks the getter that supplies the minutes.
        if (adManager.hasValidConfig()) {
            if (adManager.onTimeout == 14) {
                setRewardFreeTime(adManager.addPreloadSlot.getFreeTimeForSite14());
            } else if (adManager.onTimeout == 77) {
                setRewardFreeTime(adManager.addPreloadSlot.getFreeTimeForSite77());
            }
            // 如果启用了预加载，创建一个备用加载器
            if (adManager.addPreloadSlot.isPreloadEnabled()) {
                // The instanceof checks in hasAdPool, isAutoUnlock, isRewardLocked, retryShow and
                // showReward only pass once this manager is attached.
                attachManager(AdLoaderManager.getInstance().createLoader(667, RewardAndInsertManager.class));
            }
        }
    }

    public int getRewardFreeTime() {
        return rewardFreeTime;
    }

    /**
     * True only for a RewardAndInsertManager whose priority type is above zero; that value is
     * logged as the pool count.
     */
    public boolean hasAdPool() {
        if (adManager instanceof RewardAndInsertManager) {
            YYLog.logD("playlet_unlock", "广告池数量为" + adManager.getPriorityType());
            return adManager.getPriorityType() > 0;
        }
        return false;
    }

    /**
     * This and isRewardLocked return false for any manager other than RewardAndInsertManager.
     */
    public boolean isAutoUnlock() {
        if (adManager instanceof RewardAndInsertManager) {
            return ((RewardAndInsertManager) adManager).hasMinAds();
        }
        return false;
    }

    public boolean isRewardLocked() {
        if (adManager instanceof RewardAndInsertManager) {
            return ((RewardAndInsertManager) adManager).hasFullCache();
        }
        return false;
    }

    /**
     * The callback is set before loading so that errors and results from this load reach it.
     */
    public void loadWithCallback(Activity activity, RewardCallback callback) {
        setCallback(callback);
        startLoad(activity);
    }

    /**
     * 重试加载广告
     *
     * @param activity 当前页面
     */
    public void retryShow(Activity activity) {
        // Only acts with a RewardAndInsertManager. If preload slot 70 is absent, it clears showAd
        // and reloads with policy 2; otherwise it only clears that slot's preload flag.
        if (adManager instanceof RewardAndInsertManager) {
            if (!adManager.hasPreloadSlot(70)) {
                showAd = false;
                setLoadPolicy(2);
                startLoad(activity);
            } else {
                adManager.setPreloadFlag(70, false);
            }
        }
    }

    @Override
    public void onResponse(List<AdPresenter> responses) {
        // Both emitters get ready code 1 first; each response then carries the first emitter, so
        // later reward and close codes reach it.
        sendReadyEvents();
        for (AdPresenter response : responses) {
            response.getAdInfo().setEmitter(emitter);
        }

        // Handling is posted through YYHandler's weakHandler rather than run on the calling
        // thread.
        YYHandler.getInstance().weakHandler.post(() -> handleResponses(responses));
    }

    @Override
    public void onContextReady(Context context) {
        attachManager(AdLoaderManager.getInstance().createLoader(siteId, RewardCheckLoader.class));
        // A handler made before the site's config was fetched gets the config here, so the free
        // time is read again.
        if (adManager.onTimeout == 77 && adManager.addPreloadSlot != null) {
            setRewardFreeTime(adManager.addPreloadSlot.getFreeTimeForSite77());
        }
    }

    @Override
    public void prepareLoad(Context context, boolean preLoadConfig, boolean noDataStore) {
        // The free time is refreshed for codes 14 and 77 only when the preload slot object exists;
        // the 667 manager is then attached in every case.
        if ( adManager.onTimeout == 14) {
            if (adManager.addPreloadSlot != null) {
                setRewardFreeTime(adManager.addPreloadSlot.getFreeTimeForSite14());
            }

        } else if (adManager.onTimeout == 77){
            if (adManager.addPreloadSlot != null) {
                setRewardFreeTime(adManager.addPreloadSlot.getFreeTimeForSite77());
            }

        }
        attachManager(AdLoaderManager.getInstance().createLoader(667, RewardAndInsertManager.class));
        // When noDataStore is true the method stops after attaching the manager, so no request is
        // sent.
        if (noDataStore) {
            return;
        }
        // With preLoadConfig it uses loadAdWithRedirect with show false; otherwise loadAd uses the
        // current showAd.
        if (!preLoadConfig) {
            adManager.loadAd(context, requestBuilder.build(), showAd, this);
        } else {
            adManager.loadAdWithRedirect(context, requestBuilder.build(), false, this);
        }
    }

    @Override
    public void onError(int errorCode, String msg) {
        // Both emitters get cancel code 6 and are cleared before anything else runs.
        cancelEmitters();


        if (showLoading) {
            YYHandler.getInstance().weakHandler.post(this::hideLoadingDialog);
        }

        if (!showAd && siteId == 14) {
            AdSdk.onActivityVisible(activity);
        }

        if (callback == null) return;

        // With no connection the SDK code is replaced by 30000, so callers see one code for
        // offline failures.
        if (!Util.Network.isConnected()) {
            callback.onLoadError(30000, msg);
        } else {
            callback.onLoadError(errorCode, msg);
        }
    }

    @Override
    public void onDestroy() {

    }

    private void hideLoadingDialog() {
        LoadingDialogUtil.hideLoading(activity, LoadingDialogUtil.REWARD_LOADING);
    }

    @Override
    public void startLoad(Activity activity) {
        // The loading dialog is posted rather than shown inline. prepareShow runs before the slot
        // is built, so pending config is activated and the activity is bound before the request.
        super.startLoad(activity);
        if (showLoading) {
            YYHandler.getInstance().weakHandler.post(() -> LoadingDialogUtil.showLoading(activity,
                    LoadingDialogUtil.REWARD_LOADING, AdSdk.isVipUser()));
        }
        // 为 视频广告 激活待配置
        prepareShow();
        AdSlot slot = requestBuilder.build();
        AdReporter.report(slot.extra, slot.siteId);
        adManager.loadAd(activity, slot, showAd, this);
    }

    /**
     * Only the first response is used, and an empty list throws at get(0). Clearing rewarded lets
     * a new ad grant the reward again.
     */
    private void handleResponses(List<AdPresenter> responses) {
        boolean activeCacheUnlock = false;
        if (showLoading) {
            LoadingDialogUtil.hideLoading(activity, LoadingDialogUtil.REWARD_LOADING);
        }
        rewarded = false;
        HookController.setHoldInReadActivity(false);
        AdPresenter response = responses.get(0);
        // When RewardLimiter allows it, the extra mode becomes 4, and an insert ad gets
        // onDismissed before its listener is set.
        if (RewardLimiter.getInstance().shouldShowAd(response)) {
            response.getAdInfo().getExtra().mode = 4;
            activeCacheUnlock = true;
        }

        // The eCPM extra is applied before showing, so the reward report and the ad extra carry
        // it.
        applyEcpm(response);
        // A RewardAd is recorded under id 667 with its position and platform; a response that is
        // neither type is not shown.
        if (response instanceof RewardAd) {
            AdPolicyHandler.record(667, response.getAdInfo().getPositionId(), response.getAdInfo().getPlatform());
            showRewardVideo((RewardAd) response);
        } else if (response instanceof InsertAdApi) {
            if (activeCacheUnlock) {
                InsertAdApi ad = (InsertAdApi) response;
                ad.onDismissed();
            }
            showInsertAd((InsertAdApi) response);
        }
    }

    private void applyEcpm(AdPresenter model) {
        if (rewardExtra == null) return;
        if (rewardExtra.type == 100) {
            extra = ContentUtils.buildEcpmExtra((RewardBid) rewardExtra, model.getAdInfo().getEcpm());
            model.getAdInfo().getAdExtra().extraInfo = extra;
        }
    }

    private void showInsertAd(InsertAdApi insert) {
        if (AdSdk.AppDebug.enabled) {
            String logMessage = "显示插屏广告: " + insert.getAdInfo().getPlatform();
        }
        insert.setListener(activity, new InsertListener() {
            @Override
            public void onAdLoaded(AdPresenter response) {
                AdPresenterUtils.notifyAdResult(this, response);
            }

            @Override
            public void onAdShown(AdPresenter response) {
                if (callback != null) {
                    callback.onAdShown(response);
                }
                ((ad.core.state.BaseAdInfo<?>) response).onShow();
            }

            @Override
            public void onAdError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            // For insert ads a click counts as earning the reward. It repeats the steps of
            // onRewarded with the same rewarded guard.
            @Override
            public void onAdClicked(AdPresenter response) {
                if (rewarded) {
                    return;
                }
                rewarded = true;
                // 上报广告
                if (notifyTime == 0) {
                    reportAd(response.getAdInfo().getPlatform(), extra);
                }
                // Sites 14 and 77 store an expiry of now plus rewardFreeTime minutes, so 20
                // minutes adds 1,200,000 ms; other sites call AdSdk.release instead.
                if (siteId == 14 || siteId == 77) {
                    String logMessage = "保存激励视频有效时长 代码位: " + siteId;
                    long viewExpireTime = System.currentTimeMillis() + rewardFreeTime * 60000L;
                    // 保存视频观看时间
                    AdKvStore.saveRewardVideoViewTime(viewExpireTime);
                } else {
                    AdSdk.release();
                }
                // 保存视频观看次数
                AdKvStore.increaseRewardVideoViewTimes(siteId);

                // Unlike onRewarded, this path calls onAdExposed before onRewardReady.
                if (callback != null) {
                    callback.onAdExposed();
                    callback.onRewardReady(activity, response.getAdInfo().getAdExtra());
                }
                sendRewardResult(response.getAdInfo().getPrice(), response.getAdInfo().getEmitter());
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onStartDownload() {
            }

            @Override
            public void onAdFinished(AdPresenter response) {
                // onFinish gets true as its second argument here and false on the video path.
                // Close code 4 is sent each time, and code 7 follows only when no click granted
                // the reward.
                AdSdk.clearCache();
                notifyAdClosed();
                response.destroy();
                if (callback != null) {
                    callback.onFinish(rewarded, true);
                }
                sendCloseEvent(response.getAdInfo().getEmitter());

                if (!rewarded) {
                    sendFinishEvent(response.getAdInfo().getEmitter());
                }
            }
        });
    }

    private void showRewardVideo(RewardAd response) {
        // 广告回调
        long[] showTime = {System.currentTimeMillis()}; // 使用数组以便在内部类中使用
        ReadTimer.getInstance().reset();

        // Schedules the check that can grant the reward while the video is still open.
        scheduleBackgroundCheck(response);

        response.setRewardListener(activity, new RewardListener() {
            @Override
            public void onAdLoaded(AdPresenter responses) {
                AdPresenterUtils.notifyAdResult(this, responses);
            }

            @Override
            public void onVideoError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
                cancelTimer();
            }

            @Override
            public void onAdError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
                cancelTimer();
            }

            @Override
            public void onAdClicked(AdPresenter response) {
                // With a callback set, a click restarts the start time used by the close check and
                // turns on ReadTimer counting; the scheduled check keeps its own start time.
                if (callback != null) {
                    callback.onAdExposed();
                    showTime[0] = System.currentTimeMillis();
                    ReadTimer.getInstance().setCounting(true);
                }
            }

            @Override
            public void onAdShown(AdPresenter response) {
                if (callback != null) {
                    callback.onAdShown(response);
                }
            }

            @Override
            public void onReward() {
                // Goes through onRewarded, which ignores repeat calls.
                onRewarded(response);
            }

            @Override
            public void onAdFinished(AdPresenter response) {
                // Without a callback, the late grant, onFinish and close code are skipped; only
                // cache clearing, pool clearing, destroy and timer cancel run.
                AdSdk.clearCache();
                notifyAdClosed();
                response.destroy();
                if (callback != null) {
                    // 尚未发放奖励时，观看时长已满足则补发奖励
                    if (!rewarded) {
                        long pTime = ReadTimer.getInstance().getPauseTime();
                        // Elapsed time excludes pauses: shown at 0 and closed at 40000 ms with
                        // 5000 ms paused gives 35000, which exceeds the 30000 default, so onReward
                        // grants the reward. Platform yyxxq never gets this late grant.
                        long tTime = System.currentTimeMillis() - showTime[0] - pTime;
                        long endTime = getRewardWatchTime();
                        if (AdSdk.AppDebug.enabled) {
                            String logMessage = "intervalTime: " + tTime + " 下发奖励需观看视频时长：" + endTime + "毫秒";
                        }
                        if (tTime > endTime && !"yyxxq".equals(response.getAdInfo().getPlatform())) {
                            onReward();
                        } else {
                            sendFinishEvent(response.getAdInfo().getEmitter());
                        }

                    }
                    // Reports whether any path granted the reward, including the late grant just
                    // above.
                    callback.onFinish(rewarded, false);
                    sendCloseEvent(response.getAdInfo().getEmitter());
                    ReadTimer.getInstance().reset();
                }
                cancelTimer();
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onStartDownload() {
            }
        });
    }

    @Override
    public void onStop() {
        // With pooled ads (priority type above zero) the emitters get ready code 1; otherwise they
        // are cancelled with 6 and cleared.
        super.onStop();
        if (adManager.getPriorityType() > 0) {
            sendReadyEvents();
        } else {
            cancelEmitters();
        }
    }

    public void resetLoadState() {
        forcePreLoad = false;
        showAd = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Each resume sends a redirect load, with show false for a RewardAndInsertManager and true
        // for any other manager.
        super.onActivityResumed(activity);
        if (adManager instanceof RewardAndInsertManager) {
            adManager.loadAdWithRedirect(activity, requestBuilder.build(), false, this);
        } else {
            adManager.loadAdWithRedirect(activity, requestBuilder.build(), true, this);
        }
    }

    /**
     * 定时检查观看时长是否已满足发放奖励的条件
     *
     * @param response 激励视频广告
     * @param showTime 开始计时的时间
     */
    private void checkBackgroundReward(RewardAd response, long showTime) {
        // Skipped without a callback, once rewarded, while a splash is shown, for platform baidu
        // while a video is shown, and for platform yyxxq.
        if (callback != null && !rewarded && !(AdSdk.isSplashShown() || ("baidu".equals(response.getAdInfo().getPlatform()) && AdSdk.isVideoShown())) && !"yyxxq".equals(response.getAdInfo().getPlatform())) {
            long pTime = ReadTimer.getInstance().getPauseTime();
            long intervalTime = System.currentTimeMillis() - showTime - pTime;
            long endTime = getRewardWatchTime();
            if (AdSdk.AppDebug.enabled) {
                String logMessage = "退到后台时长: " + pTime + " intervalTime: " + intervalTime + " 下发奖励需观看视频时长：" + endTime + "毫秒";
            }
            // Only a grant cancels the timer from here; if the time is not yet reached, nothing
            // else is done.
            if (intervalTime > endTime) {
                onRewarded(response);
                cancelTimer();
            }
        }
    }

    /**
     * The config value is in seconds, so 45 becomes 45000 ms; zero or a negative value falls back
     * to 30000 ms.
     */
    private long getRewardWatchTime() {
        int rewardConfigTime = adManager.getConfigIntValue();
        return rewardConfigTime > 0 ? rewardConfigTime * 1000L : 30000L;
    }

    /**
     * 发放奖励
     *
     * @param response 激励视频广告
     */
    private void onRewarded(RewardAd response) {

        // The flag is set before any side effect, so the SDK callback, the scheduled check and the
        // close check cannot grant twice.
        if (rewarded) {
            return;
        }
        // 奖励已发放
        rewarded = true;
        if (notifyTime == 0) {
            reportAd(response.getAdInfo().getPlatform(), extra);
        }
        if (siteId == 14 || siteId == 77) {
            String logMessage = "保存激励视频有效时长 代码位: " + siteId;
            // Same store steps as the insert-click path; a free time of 30 minutes stores now plus
            // 1,800,000 ms.
            long viewExpireTime = System.currentTimeMillis() + rewardFreeTime * 60000L;
            // 保存视频观看时间
            AdKvStore.saveRewardVideoViewTime(viewExpireTime);
        } else {
            AdSdk.release();
        }
        // 保存视频观看次数
        AdKvStore.increaseRewardVideoViewTimes(siteId);
        if (callback != null) {
            callback.onRewardReady(activity, response.getAdInfo().getAdExtra());
        }
        // 发放奖励的时候重置计时器
        sendRewardResult(response.getAdInfo().getPrice(), response.getAdInfo().getEmitter());
        cancelTimer();
    }

    /**
     * 发放广告奖励，或者下发广告的结果
     *
     * @param price 价格
     */
    private void sendRewardResult( int price, AdEmitter emitter) {
        String logMessage = "onReward 1111: " + emitter;
        // Code 5 carries the ad's price; a null emitter is skipped.
        if (emitter != null) {
            emitter.emit(new AdResult(5, price));
        }
    }

    private void cancelEmitters() {
        // Clearing the fields stops later ready and cancel codes from reaching these emitters
        // until new ones are set. Ads that already hold an emitter reference keep it.
        if (emitter != null) {
            emitter.emit(new AdResult(6));
            emitter = null;
        }
        if (secondEmitter != null) {
            secondEmitter.emit(new AdResult(6));
            secondEmitter = null;
        }
    }

    /**
     * 结束单次监听
     */
    private void sendFinishEvent(AdEmitter emitter) {
        if (emitter != null) {
            emitter.emit(new AdResult(7));
        }
    }

    /**
     * Code 4 marks a close; code 7 from sendFinishEvent marks a close without reward.
     */
    private void sendCloseEvent(AdEmitter emitter) {
        if (emitter != null) {
            emitter.emit(new AdResult(4));
        }
    }

    private void sendReadyEvents() {
        if (emitter != null) {
            emitter.emit(new AdResult(1));
        }
        if (secondEmitter != null) {
            secondEmitter.emit(new AdResult(1));
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 上报广告
     */
    private void reportAd(String platform, String ext) {
        // Sends the site, platform, extra and uReadTime through AdApi.
        AdApi.notifyVideoRewardShown(siteId, platform, ext, uReadTime);
    }

    /**
     * 广告关闭
     */
    private void notifyAdClosed() {
        // Only an AdPoolLoader manager has its pool cleared; other managers are left as they are.
        if (adManager instanceof AdPoolLoader) {
            ((AdPoolLoader) adManager).clearPool();
        }
    }

    private void scheduleBackgroundCheck(RewardAd response) {
        if (response == null) return;
        // The earlier check is cancelled so only the newest ad's check runs; showTime is taken
        // once and passed to every run of the check.
        cancelTimer();
        long showTime = System.currentTimeMillis();
        timer = AdFlowFactory.schedule(Dispatcher.MAIN, () -> checkBackgroundReward(response, showTime), 1000L);
    }

    /**
     * 为 视频广告 激活待配置
     */
    private void prepareShow() {
        BaseAdManager<? extends AdPresenter> siteManager = AdLoaderManager.getInstance().getManager(siteId);
        // The site's registered manager also gets its pending config activated when its onTimeout
        // code differs from the attached one.
        if (adManager.onTimeout != siteManager.onTimeout) {
            siteManager.activatePendingConfig();
        }
        adManager.activatePendingConfig();

        bindActivity(activity);
    }

    public RewardAdHandler setForcePreLoad(boolean forcePreLoad) {
        this.forcePreLoad = forcePreLoad;
        return this;
    }

    public RewardAdHandler setNotifyTime(int notifyTime) {
        this.notifyTime = notifyTime;
        return this;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void setEmitter(AdEmitter emitter) {
        this.emitter = emitter;
    }

    public void setSecondEmitter(AdEmitter emitter) {
        this.secondEmitter = emitter;
    }

    public void setRewardExtra(RewardExtraInfo rewardExtra) {
        this.rewardExtra = rewardExtra;
    }

    public void setRewardFreeTime(int rewardFreeTime) {
        String logMessage = "设置激励视频免广告时长 rewardFreeTime: " + rewardFreeTime;
        // Zero or negative values are ignored, so a missing config keeps the previous minutes.
        if (rewardFreeTime <= 0) {
            return;
        }

        this.rewardFreeTime = rewardFreeTime;
    }

    @Override
    public void showReward(Activity activity) {
        super.showReward(activity);

        // With a RewardAndInsertManager and forcePreLoad off, showAd stays true only when the
        // priority type is 0 or less; a false value returns without loading.
        showAd = true;
        if (adManager instanceof RewardAndInsertManager && !forcePreLoad) {
            showAd = adManager.getPriorityType() <= 0;
        }
        if (!showAd) {
            return;
        }
        // Unlike startLoad, the slot is built and reported before prepareShow runs.
        bindActivity(activity);
        AdSlot slot = requestBuilder.build();
        AdReporter.report(slot.extra, slot.siteId);
        // 为 视频广告 激活待配置
        prepareShow();
        adManager.loadAd(activity, slot, showAd, this);
    }
}
