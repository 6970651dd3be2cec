package app.ads.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lrz.coroutine.Dispatcher;

import app.sdk.AdSdk;
import app.ad.sdk.core.config.AdSourceInfo;
import com.evveza.ad.manager.AdLoadCallback;
import com.evveza.ad.manager.AdLoaderManager;
import com.evveza.ad.manager.BaseAdManager;
import ad.core2.AdPresenter;
import ad.core.base.NativeAdApi;
import ad.core.state.AdExtra;
import ad.core.state.AdPresenterListener;
import ad.core.state.impl.AdViewPresenter;
import app.core.ad.base.load.AdLoaderBase;
import app.ad.sdk.base.slot.AdSlot;
import app.sdk.ad.loader.base.handler.AdHandlerListener;
import app.sdk.ad.loader.group.AppAdGroup;
import ad.sdk.view.NativeView;
import app.ad.insert2.InsertAd;
import app.ad.multi.MultiAdGroup;
import ad.pool.AdPoolManager;
import app.ad.pool.feed.NativeAdLoader;
import app.ad.pool.feed.VideoPoolManager;
import ad.fullscreen.FullScreenAdFilter;
import ad.fullscreen.FullScreenAdManager;
import app.ad.sdk.report.AdReporter;
import app.ad.store.AdKvStore;
import app.ad.store.AdSdkManager;
import app.lib.coroutine.flow.AdFlowFactory;
import app.lib.coroutine.flow.CountdownTask;
import app.task.chain.IntegerTask;
import ad.core.model.AdResult;
import ad.emitter.AdEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class ScreenAdHandler extends AdLoaderBase<AdViewPresenter, AdHandlerListener> {
    public final String logTag = "YYVideoScreenAdHandle";

    public BaseAdManager<? extends AdPresenter> primaryManager;
    public BaseAdManager<? extends AdPresenter> secondaryManager;
    public AdEmitter emitter;
    public boolean hasReservedAd = false;
    public boolean inMain = false;
    public boolean isTtSource;
    public boolean countdownRunning = false;
    public boolean countdownEnabled = false;
    public long countdownRemaining = 0L;
    public TextView countdownView;
    public FrameLayout adContainer;
    public Queue<NativeView> recentViews = new LinkedList<>();
    public List<NativeView> compelCeaseWaitShowViews = new ArrayList<>();
    public CountdownTask countdownTask;

    public ScreenAdHandler(int bookId, int chapterId) {
        super(71, bookId, chapterId);

        primaryManager = AdLoaderManager.getInstance().getManager(71, NativeAdLoader.class);
        // With a redirect config the handler binds the 777 pool manager. Otherwise it starts the
        // primary entry only when neither the adapter nor a config request is already in progress.
        if (primaryManager.isRedirectConfig()) {
            bindManager(AdLoaderManager.getInstance().getManager(777, VideoPoolManager.class));
        } else {
            String log = "YYVideoScreenAdHandle 222 isLoadingAd: "
                    + primaryManager.initAdapterIfNeeded + " loadingConfig: " + primaryManager.configRequesting;
            if (!primaryManager.initAdapterIfNeeded && !primaryManager.configRequesting) {
                //未加载广告 且未加载到配置
                primaryManager.currentEntry();
            }
            bindManager(primaryManager);
        }

        secondaryManager = AdLoaderManager.getInstance().getManager(75, AdPoolManager.class);

        requestBuilder = new AdSlot.AdRequestBuilder()
                .setAdType(adType)
                .setBookId(this.bookId)
                .setChapterId(this.chapterId)
                .setSlotType(adType)
                .setTag("");
    }

    public void setInMain(boolean inMain) {
        this.inMain = inMain;
        if (secondaryManager instanceof AdPoolManager) {
            ((AdPoolManager) secondaryManager).setInMain(inMain);
        }
    }

    /**
     * Falls back to 0 when no manager or preload slot is bound.
     */
    public int getAdPriority() {
        return manager != null && manager.addPreloadSlot != null ? manager.addPreloadSlot.getPriority() : 0;
    }

    /**
     * Uses whatever ad type the shared builder last held, which can be 75 after a secondary
     * request.
     */
    public void fetchAdPriority(int defValue, IntegerTask emitter) {
        primaryManager.fetchPriority(defValue, requestBuilder.build(), emitter);
    }

    @Override
    public void onLoaded(List<AdViewPresenter> responses) {
        listener.onAdLoaded(new AppAdGroup(responses));
        handleResponses(responses, waitShowViews);
    }

    @Override
    public void onFailed(int code, String message) {
        listener.onError(code, message);
        notifyFailed();
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void startLoad(Activity activity) {
        super.startLoad(activity);
        String loadLog = "loadAd nativeView: " + currentView + " state: " + (currentView != null ? currentView.getState() : "nil") + " waitShowViews: " + waitShowViews.size() + " compelCeaseWaitShowViews: " + compelCeaseWaitShowViews.size();

        // && binds tighter than ||, so queued normal views always short-circuit, while queued
        // compel views count only outside the main page. Either way the emitter completes as
        // loaded and no new request is sent.
        if (waitShowViews.size() >= 1 || !inMain && compelCeaseWaitShowViews.size() >= 1) {
            notifyLoaded();
            return;
        }
        // A differing timeout handler means the bound manager is not the primary one (for example
        // the 777 pool). The primary's pending config is then activated so it stays current.
        if (manager.onTimeout != primaryManager.onTimeout) {
            primaryManager.activatePendingConfig();
        }
        if (AdSdk.AppDebug.isDebug) {
            String requestLog = "短剧开始请求广告，广告位 111: " + adType + " manager: " + manager
                    + " bean: " + manager.addPreloadSlot + " beanNew: " + manager.newConfig;
        }

        // The request builder is shared with requestAd, which switches it to 75. The type must be
        // reset to 71 before every primary request, or the primary load would go out under the
        // secondary slot.
        requestBuilder.setAdType(71);
        AdSlot adRequest = requestBuilder.build();
        AdReporter.reportAdRequest(adRequest.slotKey, adRequest.slotType);
        manager.loadAd(activity, adRequest, false, this);
        // A TT source also fills the compel list through the secondary slot alongside the primary
        // load.
        if (isTtSource) {
            requestAd(false);
        }
    }

    public void setTtSource(boolean isTTSource) {
        this.isTtSource = isTTSource;
    }

    private void notifyLoaded() {
        if (emitter != null) {
            emitter.complete(new AdResult(1));
        }
    }

    private void handleResponses(List<AdViewPresenter> responses, final List<NativeView> nativeViewList) {

        if (AdSdk.AppDebug.isDebug) {
            String countLog = "获取广告数量: " + responses.size();
        }

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < responses.size(); i++) {
            AdViewPresenter ad = responses.get(i);
            AdSourceInfo sourceInfo = ad.getAdInfo().getAdDetail().bean.sourceInfo;
            if (i != 0) {
                sb.append("|");
            }

            sb.append(ad.getAdInfo().getSourceName()).append(",").append(sourceInfo.sourceId);
        }

        // Reset on every response batch and set only when the first ad is reserved and in use.
        hasReservedAd = false;

        // Only the first response is rendered; the others only appear in the joined source string
        // above. An empty list throws here.
        AdViewPresenter ad = responses.get(0);

        if (ad instanceof NativeAdApi) {
            if (ad.isReserved() && ad.isInUse()) {
                hasReservedAd = true;
            }

            NativeAdApi nativeAd = (NativeAdApi) responses.get(0);

            // Rendering is asynchronous, and the emitter completes only once collectView receives
            // the rendered view. A response that is not a NativeAdApi adds no view and never
            // completes the emitter.
            nativeAd.render2(context, v -> collectView(nativeViewList, v));
        }
    }

    private void prepareExtra(AdViewPresenter response) {
        AdExtra extra = response.getAdInfo().getExtra();
        if (response.isReserved() && response.isInUse()) {
            extra.status = 2;
            extra.materialType = FullScreenAdManager.getInstance().getTodayClickCount();
            hasReservedAd = true;
        }
        extra.adStyle = AdSdk.getLaunchCount();
    }

    /**
     * The raw list accepts any view. Each rendered view is queued and the emitter is completed.
     */
    private void collectView(List viewLoads, InsertAd insertAd) {
        viewLoads.add(insertAd);
        notifyLoaded();
    }

    private void notifyFailed() {
        if (emitter != null) {
            emitter.complete(new AdResult(6));
        }
    }

    public void onPageChanged(boolean isAd, boolean isTTSource, boolean inMain) {
        setInMain(inMain);
        // For a non-TT source every page change may request, passing whether the page is an ad. A
        // TT source requests only on ad pages.
        if (!isTTSource) {
            requestAd(isAd);
        } else if (isAd) {
            requestAd(true);
        }
    }

    private void requestAd(boolean pageIsAd) {
        // No secondary request while the current view is in state 1 with a countdown still
        // pending, or while any compel view is already queued.
        if (currentView != null && currentView.getState() == 1) {
            AdViewPresenter ad = currentView.getAd();
            if (ad != null && ad.getAdInfo().getExtra().isShouldShowCountDown()) {
                return;
            }
        }
        if (compelCeaseWaitShowViews.size() >= 1) {
            return;
        }
        requestBuilder.setAdType(75);
        if (secondaryManager instanceof AdPoolManager) {
            if (!((AdPoolManager) secondaryManager).shouldRequestAd(pageIsAd)) {
                boolean debug = AdSdk.AppDebug.isDebug;
                return;
            }
        }

        secondaryManager.activatePendingConfig();

        AdSlot adRequest = requestBuilder.build();
        AdReporter.reportAdRequest(adRequest.slotKey, 75);
        // Results go to the compel list. Failures are ignored and retries are disabled, so a
        // failed secondary load just leaves the list empty.
        secondaryManager.loadAd(context, adRequest, false, new AdLoadCallback<AdViewPresenter>() {
            @Override
            public boolean isRetryEnabled() {
                return false;
            }

            @Override
            public void onRedirect(Context context, boolean preLoadConfig, boolean onlyRedirect) {

            }

            @Override
            public void onLoaded(List<AdViewPresenter> responses) {
                handleResponses(responses, compelCeaseWaitShowViews);
            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onConfigLoaded(Context context) {

            }

            @Override
            public void onPrepared(Context context) {

            }

            @Override
            public void onFailed(int code, String message) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * A MultiAdGroup answers through its direct-click flag; other views count as full screen when
     * their status is 2.
     */
    public boolean isCurrentFullScreen() {
        if (currentView instanceof MultiAdGroup) {
            return ((MultiAdGroup) currentView).isDirectClick();
        }
        AdViewPresenter currentAd = getCurrentPresenter();
        if (currentAd == null) {
            return false;
        }
        return currentAd.getAdInfo().getExtra().status == 2;
    }

    /**
     * Returns whether the current ad still has a pending countdown. Action 0 additionally shows
     * the toast.
     */
    public boolean isCountdownSlideAllowed(int action) {
        if (currentView != null) {
            AdViewPresenter ad = currentView.getAd();
            if (ad != null) {
                boolean hasCountdown = ad.getAdInfo().getExtra().isShouldShowCountDown();
                if (hasCountdown && action == 0) {
                    currentView.showToast("倒计时结束可滑动继续观看短剧");
                }
                return hasCountdown;
            }
        }
        return false;
    }

    @SuppressLint("SetTextI18n")
    private void startCountdown() {
        if (countdownView != null) {
            countdownView.setText(countdownRemaining + "秒后可继续上滑动观看短剧");
        }
        countdownTask = AdFlowFactory.schedule(Dispatcher.MAIN, this::onCountdownTick, 1000L);
    }

    /**
     * The task is one-shot and is rescheduled each tick. The countdown ends when the count drops
     * to 1. For example, 5 shows 5, 4, 3, 2 and then the end text, about four seconds. A start
     * value of 2 or less ends on the first tick.
     */
    private void onCountdownTick() {
        countdownRemaining--;
        if (countdownRemaining <= 1) {
            cancelCountdownTask();
            countdownRunning = false;
            if (countdownView != null) {
                countdownView.setText("上滑继续观看短剧");
            }
            if (currentView != null && currentView.getAd() != null) {
                currentView.getAd().getAdInfo().getExtra().setShouldShowCountDown(false);
            }
        } else {
            startCountdown();
        }
    }

    public void reportCountdownClick() {
        if (countdownEnabled) {
            HashMap<String, String> params = new HashMap<>();
            // "0" means the countdown is still running and "1" means it has finished.
            params.put("countdownEnd", countdownRunning ? "0" : "1");
            AdSdk.trackEvent("12-74-2", "click", 0, "", params);
        }
    }

    public void showAd(FrameLayout adContainer, AdEmitter emitter, boolean inMain) {
        if (AdSdk.AppDebug.isDebug) {
            String stateLog = "选择短剧插页广告: " + currentView + " 广告状态: " + (currentView != null ? currentView.getState() == 1 : "123")
                    + " 待展示强停广告数量: " + compelCeaseWaitShowViews.size() + " 待展示正常广告数量: " + waitShowViews.size();
        }

        setInMain(inMain);
        String selectLog = "选择广告，设置是否在首页: " + inMain;
        countdownEnabled = false;

        this.adContainer = adContainer;
        // The next view is picked before anything is cleared, so the search still sees every
        // queued view.
        NativeView target = findNextView();
        adContainer.removeAllViews();
        // recentViews holds at most the previous view and the new one. The oldest is destroyed
        // before the target is added, and this happens even when no target is found.
        if (recentViews.size() >= 2) {
            NativeView old = recentViews.poll();
            if (old != null) {
                old.onDestroy();
            }
        }


        // Clears the countdown flag on the outgoing ad so that showing it again will not restart a
        // countdown.
        stopCountdown(currentView);

        // With nothing to show, the emitter is left incomplete.
        if (target == null) {
            currentView = null;
            return;
        }

        currentView = target;
        recentViews.add(target);

        removeView(target);

        // This reads the target's status from its previous display. processFullScreen resets an
        // already full-screen ad to status 0 instead of showing it full screen again.
        boolean isCurrentFull = isCurrentFullScreen();

        processFullScreen((InsertAd) currentView, isCurrentFull);

        currentView.attachContainer(adContainer);
        currentView.setPosition(position);
        // Must follow processFullScreen, because it reads the status that processFullScreen just
        // set.
        updateAdType();
        renderCurrent();

        countdownRunning = false;
        if (currentView instanceof InsertAd) {
            AdViewPresenter currentAd = currentView.getAd();
            if (currentAd != null) {
                // Format code 1 marks ads shown on the main page.
                if (inMain) {
                    currentAd.getAdInfo().getExtra().formatCode = 1;
                }
                countdownRunning = currentAd.getAdInfo().getExtra().isShouldShowCountDown();
                countdownEnabled = currentAd.getAdInfo().getExtra().isShouldShowCountDown();
                if (countdownRunning) {
                    countdownRemaining = currentAd.getAdInfo().getExtra().getCountDownTime();
                    String countdownLog = "onSwitchingAd 配置倒计时时间: " + countdownRemaining;
                }
            }

            bindAdListener((InsertAd) currentView);
        }
        if (emitter != null) {
            emitter.complete(new AdResult(2));
        }
    }

    private void removeView(@NonNull NativeView nativeView) {
        if (nativeView.isSpecialView()) {
            specialViews.remove(nativeView);
            return;
        } else {
            AdViewPresenter adViewPresenter = nativeView.getAd();
            // A view whose countdown has started is expected to sit in the compel list, so it is
            // removed from there and not from waitShowViews.
            if (adViewPresenter != null && adViewPresenter.getAdInfo().getExtra().isCountDownStarted()) {
                compelCeaseWaitShowViews.remove(nativeView);
                return;
            }

            compelCeaseWaitShowViews.remove(nativeView);
            waitShowViews.remove(nativeView);
        }

    }

    /**
     * Priority order: special views first, then compel views (only outside the main page), then
     * normal views. Only views in state 1 qualify.
     */
    private NativeView findNextView() {
        NativeView target = null;
        for (int i = 0; i < specialViews.size(); i++) {
            NativeView view = specialViews.get(i);
            if (view.getState() == 1) {
                target = view;
                break;
            }
        }

        if (target == null && !inMain) {
            if (AdSdk.AppDebug.isDebug) {
                String poolLog = "没有阅读时长任务，由于插页强停广告优先级高于全屏、区域、多拼等，所以检查强停池子中是否有广告能展示 size: " + compelCeaseWaitShowViews.size();
            }

            for (int i = 0; i < compelCeaseWaitShowViews.size(); i++) {
                NativeView view = compelCeaseWaitShowViews.get(i);
                if (view.getState() == 1) {
                    target = view;
                    break;
                }

            }
        }

        if (target != null) {
            return target;
        }

        for (int i = 0; i < waitShowViews.size(); i++) {
            NativeView view = waitShowViews.get(i);
            if (view.getState() == 1) {
                return view;
            }
        }

        return target;
    }

    private void bindAdListener(InsertAd nativeViewSingle) {
        nativeViewSingle.setAdListener(new AdPresenterListener() {
            @Override
            public void onAdLoaded(AdPresenter response) {

            }

            @Override
            public void onAdShown(AdPresenter response) {
                // A shown ad consumes any reservation, so hasReservedAd is cleared.
                hasReservedAd = false;
                listener.onAdShown(response);


                if (countdownEnabled) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("countdownEnd", countdownRunning ? "0" : "1");
                    AdSdk.trackEvent("12-74-1", "click", 0, "", params);
                }

            }

            @Override
            public void onAdClicked(AdPresenter response) {
                listener.onAdExposed();
            }

            @Override
            public void onAdFinished(AdPresenter response) {
                listener.onAdClose();
            }

            @Override
            public void onAdError(int code, String message) {
                listener.onError(code, message);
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

    private void cancelCountdownTask() {
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    private AdViewPresenter getCurrentPresenter() {
        return currentView == null ? null : currentView.getAd();
    }

    private void stopCountdown(NativeView nativeView) {
        if (nativeView != null) {
            AdViewPresenter presenter = nativeView.getAd();
            if (presenter != null) {
                presenter.getAdInfo().getExtra().setShouldShowCountDown(false);
            }
        }
    }

    private void updateAdType() {
        AdViewPresenter currentAd = getCurrentPresenter();
        if (currentAd == null) {
            return;
        }
        AdExtra extra = currentAd.getAdInfo().getExtra();
        if (extra.status != 2) {
            return;
        }
        // A zero vendor limit keeps the ad type unchanged even for status-2 ads.
        if (FullScreenAdManager.getInstance().getVendorLimit() == 0) {
            return;
        }
        extra.adType = 2;
    }

    public void setCountdownView(TextView textView) {
        this.countdownView = textView;
        if (countdownRunning) {
            // Cancelling first keeps two tick chains from running at once. The countdown only
            // starts when a view is supplied while countdownRunning is set.
            cancelCountdownTask();
            startCountdown();
        }
    }

    public void setEmitter(AdEmitter emitter) {
        this.emitter = emitter;
    }

    public void renderCurrent() {
        if (currentView == null) {
            return;
        }
        currentView.onRender();
    }

    public void onShowCurrent() {
        if (currentView == null) {
            return;
        }
        currentView.setShowed(true);
        currentView.onShow();
    }

    public void onViewAppear() {
        if (currentView == null) {
            return;
        }

        int state = currentView.getState();

        currentView.onClick();

        AdViewPresenter ad = currentView.getAd();

        if (ad != null) {
            AdReporter.reportExposure(ad);
        }

        boolean hasCountdown = false;
        if (ad != null) {
            hasCountdown = ad.getAdInfo().getExtra().isShouldShowCountDown();
        }

        String stateLog = "onViewAppear state: " + state;

        // Exposure is reported before this check, so a state-2 view is still reported, but show
        // tracking and recordShow are skipped.
        if (state == 2) {
            return;
        }

        if (hasCountdown) {
            AdSdk.trackEvent("12-74-1", "show", 0, "", new HashMap<>());
        }


        AdPoolManager adPoolManager = (AdPoolManager) secondaryManager;

        adPoolManager.recordShow(hasCountdown);
    }

    /**
     * Counts compel views even on the main page, where findNextView would skip them.
     */
    public boolean hasPendingViews() {
        return waitShowViews.size() + compelCeaseWaitShowViews.size() >= 1;
    }

    @Override
    public void onConfigLoaded(Context context) {
        // After a config load the primary manager is rebound and the type is restored to 71,
        // undoing any earlier redirect binding.
        bindManager(primaryManager);
        requestBuilder.setAdType(71);
    }

    @Override
    public void onRedirect(Context context, boolean preLoadConfig, boolean onlyRedirect) {
        if (AdSdk.AppDebug.isDebug) {
            String redirectLog = "Screen广告重定向到广告池666: " + manager;
        }
        bindManager(AdLoaderManager.getInstance().getManager(777, VideoPoolManager.class));
        requestBuilder.setAdType(71);
        // With onlyRedirect the binding is switched but no load is started.
        if (onlyRedirect) {
            return;
        }
        manager.loadAd(context, requestBuilder.build(), false, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hasReservedAd = false;
        // Each manager's entry is closed before it is released. The countdown flag is cleared
        // before currentView is dropped, because stopCountdown reads it.
        primaryManager.currentEntry();
        manager.currentEntry();
        primaryManager.release();

        secondaryManager.currentEntry();
        secondaryManager.release();

        stopCountdown(currentView);
        cancelCountdownTask();
        resetSecondaryRequest();

        currentView = null;

        // Destroys both retained views, including the one just shown.
        for (NativeView view : recentViews) {
            if (view != null) {
                view.onDestroy();
            }
        }

        recentViews.clear();
    }

    /**
     * Drops every queued stream ad, so nothing queued is shown after the user removes the ads.
     */
    public void clear() {
        waitShowViews.clear();
        compelCeaseWaitShowViews.clear();
    }

    /**
     * Stops the countdown ticking into the previously bound text view before another is bound.
     */
    public void resetView() {
        cancelCountdownTask();
        countdownView = null;
    }

    private void resetSecondaryRequest() {
        if (secondaryManager instanceof AdPoolManager) {
            ((AdPoolManager) secondaryManager).resetRequestFlag();
        }
    }

    public int getPrimaryEcpmLevel() {
        if (primaryManager != null && primaryManager.addPreloadSlot != null) {
            return primaryManager.addPreloadSlot.adInfo.ecpmLevel;
        }
        return 0;
    }

    private void processFullScreen(InsertAd nativeViewSingle, boolean isCurrentAdFullScreen) {
        if (nativeViewSingle == null) {
            return;
        }
        AdViewPresenter currentAd = nativeViewSingle.getAd();

        AdExtra adInfo = currentAd.getAdInfo().getExtra();
        StringBuilder sb = new StringBuilder();
        sb.append("processFullScreen 1111 isCurrentAdFullScreen: ").append(isCurrentAdFullScreen);
        if (isCurrentAdFullScreen) {
            adInfo.status = 0;
        } else {
            AdViewPresenter ad = nativeViewSingle.getAd();
            sb.append("processFullScreen 2222 isReserved: ").append(ad.isReserved()).append(" isImmUse: ").append(ad.isInUse());
            if (ad.isReserved() && ad.isInUse()) {
                adInfo.status = 2;
                adInfo.materialType = FullScreenAdManager.getInstance().getTodayClickCount();
            } else {
                // The first cacheable, non-local ad of the day becomes status 1 with a close
                // button, only when adFlag is set. Marking the store limits this to once per
                // day.
                if (AdSdkManager.adFlag && !AdKvStore.isTodayFirstScreenRect()) {
                    if (adInfo.status == 0 && ad.isCacheable()) {
                        if (!"local_api_ad".equals(ad.getAdInfo().getSourceName())) {
                            adInfo.status = 1;
                            adInfo.showCloseButton = true;
                            AdKvStore.markTodayFirstScreenIsRect();
                        }
                    }

                }
                // Filter mode 1 overrides the status set above and records today's click count.
                int fullScreenMode = FullScreenAdFilter.getFullScreenMode(nativeViewSingle.getAd());
                if (fullScreenMode == 1) {
                    adInfo.status = fullScreenMode;
                    adInfo.materialType = FullScreenAdManager.getInstance().getTodayClickCount();
                }
            }
        }
        // The launch count is recorded on every path, including the status reset above.
        adInfo.adStyle = AdSdk.getLaunchCount();
        sb.append("processFullScreen clickMode: ").append(adInfo.status);

        // Status 2 hides the view itself.
        if (adInfo.status == 2) {
            currentView.updateVisibility(false, 0);
        }

    }
}
