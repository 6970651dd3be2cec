/*
 * Wraps one ad site's handler behind a lifecycle-aware controller. The constructor builds only the
 * handler that matches the site number, and the factory methods tie the controller to a headless
 * tagged fragment so that its ON_DESTROY releases every handler. requestAdWithParams creates an
 * AdEmitter, wraps it in an AdFlow that is observed and error-logged on MAIN, hands the emitter to
 * the site's handler and starts the load. showAdWithParams does the same for displaying feed and
 * playlet ads. Theater rows (site 206) share a static queue across instances, so a row left
 * unserved asks again when another row's answer arrives.
 */
package com.zenvorio.ad.base;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.YYLog;
import com.evveza.common.toast.YYToast;

import ad.core.model.AdRequest;
import ad.core.model.AdRequester;
import ad.core.model.AdResult;
import ad.core.model.CloseableComponent;
import ad.core.state.impl.AdViewPresenter;
import app.ads.banner.params.BannerSpec;
import ad.emitter.AdEmitter;
import app.task.chain.IntegerTask;
import app.data.conf.UnlockData;
import app.data.conf.UserSetting;
import app.service.ServiceLocator;
import app.coroutine.Logger;
import app.lib.coroutine.flow.AdFlowFactory;
import app.coroutine.promise.AdFlow;
import app.sdk.AdSdk;
import app.ad.sdk.core.request.listener.AdEventListener;
import app.ad.sdk.core.request.listener.AdListenerDispatch;
import app.sdk.ad.loader.base.handler.AdHandlerListener;
import app.ad.sdk.core.loader.splash.AdSplashListener;
import app.sdk.ad.loader.group.AppAdGroup;
import com.evveza.ad.manager.AdLoaderManager;
import com.evveza.ad.manager.BaseAdManager;
import app.ad.sdk.base.slot.AdSlot;
import g.f0.a.p.g.reward.RewardAdHandler;
import app.ads.screen.ScreenAdHandler;
import app.ads.screen.VideoBannerAdManager;
import ad.splash.check.SplashCheckAd;
import app.reward.cache.ReadGate;
import app.ad.store.AdKvStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Implements LifecycleEventObserver only to forward fragment events to the no-argument hooks
 * below; onDestroy also runs the CloseableComponent teardown first.
 */
public class AdManager extends CloseableComponent implements LifecycleEventObserver {

    /**
     * Because findFragmentByTag reuses an existing fragment, every controller made for the same
     * host observes the same headless fragment's lifecycle.
     */
    private static final String fragmentTag = "ad_fragment";
    /**
     * The constructor sets at most one of these handlers. rewardAd serves both site 77 and site
     * 203, and drawAd is replaced on every site 206 request.
     */
    public RewardAdHandler rewardAd;
    public ScreenAdHandler feedAd;
    public VideoBannerAdManager drawAd;
    public SplashCheckAd splashAd;
    public RewardAdHandler playletAd;

    /**
     * Built from the site, e.g. site 204 logs under AD_MANAGER_204.
     */
    private final String loggerTag;
    /**
     * Selects the branch in every site-specific method; it never changes after construction.
     */
    private final int loadAdSite;

    /**
     * Set only by the factory methods; it stays null for a directly constructed controller or a
     * non-AppCompat activity, so onDestroy then skips removeObserver.
     */
    private Lifecycle lifecycle;

    /**
     * Re-read on every request; once the activity is collected, requests and showRewardAd return
     * without loading anything.
     */
    private final WeakReference<Activity> weakActivity;


    /**
     * Only the handler for the matching site is built. Methods that touch drawAd, splashAd or
     * rewardAd directly assume the instance was made for site 205 or 206, 201, or 77 or 203 in turn.
     */
    public AdManager(int adSite, Activity activity) {
        this.loadAdSite = adSite;
        this.weakActivity = new WeakReference<>(activity);
        this.loggerTag = "AD_MANAGER_" + adSite;
        // 202: playlet reward, 203: launch/resume pop (insert), 204: feed, 205: draw, 206: theater
        // ad row (the draw banner), 201: splash, 77: free reward
        if (202 == adSite) {
            // The playlet handler is created with 70 as its first argument, not the site number
            // 202.
            playletAd = new RewardAdHandler(70, 0, 0, "");
        } else if (203 == adSite) {
            // Site 203 shares the RewardAdHandler type but gets neither the loading indicator nor
            // the listener that initRewardAd sets for site 77.
            rewardAd = new RewardAdHandler(203, 0, 0, "");
        } else if (204 == adSite) {
            initFeedAd();
        } else if (205 == adSite || 206 == adSite) {
            initDrawAd();
        } else if (201 == adSite) {
            // The activity is passed so initSplashAd can pick hot or cold from its class.
            initSplashAd(activity);
        } else if (77 == adSite) {
            initRewardAd();
        }
    }

    /**
     * Every callback in this listener is empty and it offers no container, so feed results reach
     * callers only through the emitter set on each request.
     */
    private void initFeedAd() {
        feedAd = new ScreenAdHandler(0, 0);
        feedAd.setListener(new AdHandlerListener() {
            @Override
            public ViewGroup getAdContainer() {
                return null;
            }

            @Override
            public void onAdExposed() {

            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLoaded(AppAdGroup response) {

            }
        });
    }

    /**
     * Used as the catchError handler of request flows; it logs the throwable's message together
     * with the throwable under this site's tag.
     */
    private void logRequestError(Throwable error) {
        Logger.d(loggerTag, error.getMessage(), error);
    }


    /**
     * The same logging for show flows, kept separate from request errors.
     */
    private void logShowError(Throwable error) {
        Logger.d(loggerTag, error.getMessage(), error);
    }


    /**
     * Only AppCompat hosts get a lifecycle link; for any other activity nothing calls onDestroy
     * automatically, so the caller has to.
     */
    public static AdManager forActivity(Activity activity, int adSite) {
        AdManager controller = new AdManager(adSite, activity);
        if (activity instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
            FragmentManager fragmentManager = appCompatActivity.getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
            if (fragment == null) {
                fragment = new Fragment();
                // commitAllowingStateLoss lets the add go through even after the host saved its
                // state. The fragment's Lifecycle object exists before the transaction runs, so
                // the observer is registered at once and receives events as the fragment moves
                // through its states.
                fragmentManager.beginTransaction().add(fragment, fragmentTag).commitAllowingStateLoss();
            }
            controller.lifecycle = fragment.getLifecycle();
            controller.lifecycle.addObserver(controller);
        }
        return controller;
    }


    /**
     * Uses the child fragment manager, so teardown follows the parent fragment rather than the
     * activity. If the parent is detached, getActivity gives null and every later request returns
     * without loading.
     */
    public static AdManager forFragment(Fragment parentFragment, int adSite) {
        AdManager controller = new AdManager(adSite, parentFragment.getActivity());
        FragmentManager fragmentManager = parentFragment.getChildFragmentManager();
        Fragment childFragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (childFragment == null) {
            childFragment = new Fragment();
            fragmentManager.beginTransaction().add(childFragment, fragmentTag).commitAllowingStateLoss();
        }
        controller.lifecycle = childFragment.getLifecycle();
        controller.lifecycle.addObserver(controller);
        return controller;
    }

    /**
     * Set true only by the draw listener's onAdLoaded and cleared by resetAdLoaded, so it stays
     * false for every site except 205 and 206.
     */
    private boolean adLoaded = false;

    public boolean isAdLoaded() {
        return adLoaded;
    }

    /**
     * False for every site but 202; otherwise it reports the handler's isAutoUnlock, the same
     * value hasEnoughAds returns.
     */
    public boolean isPlayletAdReady() {
        if (202 == loadAdSite && playletAd != null) {
            return playletAd.isAutoUnlock();
        }
        return false;
    }

    /**
     * Same guard; it reports isRewardLocked, the value isPoolFull also returns.
     */
    public boolean isPlayletAdLoaded() {
        if (202 == loadAdSite && playletAd != null) {
            return playletAd.isRewardLocked();
        }
        return false;
    }

    /**
     * 范围内返回true
     */
    public boolean isRewardActive() {
        // The stored value is compared as an epoch-millisecond end time; e.g. an end set 60000 ms
        // ahead keeps this true for one minute and false after that.
        long endTime = AdKvStore.getRewardVideoViewTime();
        return System.currentTimeMillis() < endTime;
    }

    /**
     * Compares the pool's highest rank price with the configured limit; e.g. a pool max of 120
     * against a limit of 150.5 gives false, and 150 against 150 gives true.
     */
    public boolean checkPlayletPrice(float configPrice) {
        if (202 == loadAdSite && playletAd != null) {
            int playletMaxPrice = ReadGate.getInstance().getRankPrice();
            // This branch only chooses what is logged; the result below does not depend on whether
            // the pool holds ads.
            if (hasPlayletAd()) {
                YYLog.logD("playlet_unlock", "广告池最高价格：" + playletMaxPrice + " 后台配置价格：" + configPrice +
                        ((playletMaxPrice >= configPrice) ? " 满足" : " 不满足")+ "配置价格");
            } else {
                YYLog.logD("playlet_unlock", "当前没有广告：");
            }
            return playletMaxPrice >= configPrice;
        } else {
            return false;
        }
    }

    private void initSplashAd(Activity activity) {
        // The guard keeps an existing splash handler; the constructor is its only caller.
        if (splashAd == null) {
            int loadSiteType;
            // 2 for a hot splash, 1 for a cold splash
            if (activity != null && "HotSplashActivity".equals(activity.getClass().getSimpleName())) {
                loadSiteType = 2;
            } else {
                loadSiteType = 1;
            }
            splashAd = new SplashCheckAd(loadSiteType);
            // All callbacks are empty; splash results travel only through the emitter set in
            // requestAdWithParams.
            splashAd.setListener(new AdSplashListener() {
                @Override
                public ViewGroup getAdContainer() {
                    return null;
                }

                @Override
                public void onAdExposed() {

                }

                @Override
                public void onAdClose() {

                }

                @Override
                public void onError(int code, String message) {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdLoaded(AppAdGroup response) {

                }
            });
        }
    }

    /**
     * Each call makes a new handler and overwrites drawAd, so any earlier handler has to be saved
     * first; the site 206 branch pushes it into theaterAds for that reason.
     */
    private void initDrawAd() {
        drawAd = new VideoBannerAdManager(0,0);
        drawAd.setListener(new AdHandlerListener() {
            @Override
            public ViewGroup getAdContainer() {
                return null;
            }

            @Override
            public void onAdExposed() {

            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLoaded(AppAdGroup response) {
                // The closure writes the enclosing manager's flag, so every theater row of this
                // manager sets the same adLoaded.
                adLoaded = true;
            }
        });
    }

    /**
     * Site 77 only: the handler shows a loading indicator, and its listener forwards exposure,
     * load and click to AdListenerDispatch while reporting failures and reward outcomes with
     * toasts.
     */
    private void initRewardAd() {
        rewardAd = new RewardAdHandler(77, 0, 0, "");
        rewardAd.setShowLoading(true);
        rewardAd.setListener(new AdEventListener() {
            @Override
            public void onAdExposed() {
                AdListenerDispatch.onAdExposed(this);
            }

            @Override
            public void onSlotReady(Context context, AdSlot slot) {

            }

            @Override
            public void onRequestFailed(int code, String message) {
                // The toast goes through the MAIN dispatcher so it is shown on the UI thread
                // whatever thread delivers the callback.
                AdFlowFactory.runOn(Dispatcher.MAIN, () -> {
                    YYToast.showToast(AdSdk.getContext(), "请求失败，请重试", 0, AdSdk.isVipUser());
                });
            }

            @Override
            public void onAdLoaded(AppAdGroup response) {
                AdListenerDispatch.onAdLoaded(this, response);
            }

            @Override
            public void onAdClicked() {
                AdListenerDispatch.onAdClicked(this);
            }

            @Override
            public void onReward(boolean hasReward, boolean isInsert) {
                // hasReward picks one of two fixed messages; both are posted to MAIN the same way.
                if (hasReward) {
                    AdFlowFactory.runOn(Dispatcher.MAIN, () ->{
                        Toast.makeText(AdSdk.getContext(), "观看成功，奖励已下发", Toast.LENGTH_SHORT).show();
                    });
                } else {
                    AdFlowFactory.runOn(Dispatcher.MAIN, () -> {
                        Toast.makeText(AdSdk.getContext(), "未达到观看时长，无法获取奖励", Toast.LENGTH_SHORT).show();
                    });
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    /**
     * Reports only when isAd is true and the feed handler currently holds an ad view; the event
     * carries that ad's request id and its extra status as the click mode.
     */
    public void reportFeedClick(boolean isAd) {
        if (isAd) {
            if (feedAd != null && feedAd.currentView != null && feedAd.currentView.getAd() != null) {
                AdViewPresenter appAdGroup = feedAd.currentView.getAd();
                HashMap<String, Object> params = new HashMap<>();
                params.put("requestId", appAdGroup.getAdInfo().getRequestId());
                params.put("clickMode", appAdGroup.getAdInfo().getExtra().status);
                AdSdk.reportEvent("83-1-1", "click", params);
            }
        }
    }

    public void clearFeed() {
        if (feedAd != null) {
            // Delegates to the feed handler; reset() routes here as well.
            feedAd.clear();
        }
    }

    public void bindFeedView(TextView textView) {
        if (feedAd != null) {
            // The handler's view state is reset before the new countdown TextView is attached, so
            // the old view is no longer used for the countdown.
            feedAd.resetView();
            feedAd.setCountdownView(textView);
        }
    }

    /**
     * Without a feed handler no action is allowed.
     */
    public boolean handleFeedAction(int action) {
        if (feedAd == null) {
            return false;
        }
        return feedAd.isCountdownSlideAllowed(action);
    }

    private void releaseLayout(FrameLayout layout, int releaseCode) {

    }

    /**
     * Starts the request immediately with a null layout, which for site 202 means the preload
     * path, and wraps the resulting flow with this controller and the request.
     */
    public AdRequester buildRequest(AdRequest request) {
        return new AdRequester(requestAd(null, request), this, request);
    }

    /**
     * Skipped in run mode 2 and when the activity is gone. rewardAd exists only for sites 77 and 203.
     */
    public void showRewardAd() {
        // The run mode is read from UserSetting on every call, so a mode change takes effect on
        // the next show.
        if (ServiceLocator.instance.get(UserSetting.class).getRunMode() == 2) {
            return;
        }
        Activity activity = weakActivity.get();
        if (activity == null) {
            return;
        }
        // Site 77 and 203 only; it shows whatever the reward handler has, without going through an
        // emitter.
        rewardAd.show(activity);
    }

    public void showAdInLayout(FrameLayout layout) {
        releaseLayout(layout, 2);
    }

    public AdFlow<AdResult> requestAd(FrameLayout layout, AdRequest request) {
        // Passes no banner parameters.
        return requestAdWithParams(layout, request, null);
    }

    /**
     * Always returns a flow, but the emitter is handed to a handler only when privacy is agreed,
     * the activity is still alive and the site is one of the seven known ones; otherwise the flow
     * never emits. Errors are logged on MAIN and results are observed on MAIN.
     */
    public AdFlow<AdResult> requestAdWithParams(FrameLayout layout, AdRequest request, BannerSpec params) {
        // The emitter and flow are created before any check, so a caller always receives a flow
        // even when nothing gets loaded.
        AdEmitter adEmitter = new AdEmitter();
        AdFlow<AdResult> flow = createObservable(adEmitter);
        // observeOn comes before catchError: results reach subscribers on MAIN, and errors are
        // logged there through logRequestError.
        AdFlow<AdResult> apply = flow.observeOn(Dispatcher.MAIN).catchError(Dispatcher.MAIN, this::logRequestError);
        // Handlers get only a weak reference, so a pending request does not keep the layout alive.
        WeakReference<FrameLayout> wrLayout = new WeakReference<>(layout);
        String requestInfo = "request adSite: " + loadAdSite + " layout: " + layout + " activity: " + weakActivity.get();
        if (ServiceLocator.instance.get(UserSetting.class).isPrivacyAgreement()) {
            Activity activity = weakActivity.get();
            if (activity != null) {
                if (loadAdSite == 202) {
                    if (playletAd != null) {
                        // The listener is replaced on every request; onReward is forwarded only
                        // when the pool price meets the unlock data's eCPM limit, otherwise the
                        // reward callback is dropped.
                        playletAd.setListener(new AdEventListener() {
                            @Override
                            public void onRequestFailed(int code, String message) {
                                AdListenerDispatch.onRequestFailed(this, code, message);
                            }

                            @Override
                            public void onReward(boolean hasReward, boolean isInsert) {
                                if (!checkPlayletPrice(ServiceLocator.instance.get(UnlockData.class).getEcpmLimit())) {
                                    return;
                                }
                                AdListenerDispatch.onReward(this, hasReward, isInsert);
                            }

                            @Override
                            public void onAdClicked() {
                                AdListenerDispatch.onAdClicked(this);
                            }

                            @Override
                            public void onAdExposed() {
                                AdListenerDispatch.onAdExposed(this);
                            }

                            @Override
                            public void onSlotReady(Context context, AdSlot slot) {

                            }

                            @Override
                            public void onError(int code, String message) {

                            }

                            @Override
                            public void onAdLoaded(AppAdGroup response) {
                                AdListenerDispatch.onAdLoaded(this, response);
                            }
                        });
                        String editInfo = "request edit: " + adEmitter;
                        // A null layout means preload: the emitter becomes the handler's second
                        // emitter and the load uses policy 0 with forced preload. A layout means a
                        // direct load after resetting the load state.
                        if (layout == null) {
                            playletAd.setSecondEmitter(adEmitter);
                            playletAd.setLoadPolicy(0);
                            playletAd.setForcePreLoad(true);
                            playletAd.preload(activity);
                        } else {
                            playletAd.setEmitter(adEmitter);
                            playletAd.resetLoadState();
                            playletAd.loadAd(activity);
                        }
                    }
                } else if (loadAdSite == 204) {
                    // Whether the request comes from the main page is decided by comparing the
                    // activity's full class name with one fixed name.
                    String className = activity.getClass().getName();
                    boolean isMainActivity = "com.zenvorio.qingcheng.MainActivity".equals(className);
                    feedAd.setInMain(isMainActivity);
                    String str = "广告请求是否在首页: " + isMainActivity;
                    feedAd.setEmitter(adEmitter);
                    feedAd.loadAd(activity);
                } else if (loadAdSite == 205) {
                    // Site 205 keeps a single handler; each request gives it a new emitter and
                    // parent, so only the latest caller's flow gets results.
                    drawAd.setEmitter(adEmitter);
                    drawAd.setAdParent(wrLayout);
                    drawAd.loadAd(activity);
                } else if (loadAdSite == 206) {
                    // Each ad row gets a banner handler of its own (drawAd is the latest row's), so its
                    // emitter, parent and close stay its own.
                    if (drawAd != null) theaterAds.add(drawAd);
                    // Replaces drawAd with a fresh handler; the previous one was kept in
                    // theaterAds just above.
                    initDrawAd();
                    // The lambda captures this local rather than drawAd, so a re-ask loads this
                    // row even after later requests have replaced drawAd.
                    VideoBannerAdManager row = drawAd;
                    row.setEmitter(adEmitter);
                    row.setAdParent(wrLayout);
                    // Registers the row in the shared queue and starts its first load right away.
                    askTheaterRow(apply, () -> row.loadAd(activity));
                    // Remembered so onDestroy can take this manager's rows out of the static
                    // queue.
                    theaterFlows.add(apply);
                } else if (loadAdSite == 201) {
                    // The splash handler receives the emitter and the weak parent layout before
                    // loading.
                    splashAd.setEmitter(adEmitter);
                    splashAd.setAdParent(wrLayout);
                    splashAd.loadAd(activity);
                } else if (loadAdSite == 77 || loadAdSite == 203) {
                    rewardAd.setEmitter(adEmitter);
                    // A load to show: showRewardAd (the page's first call) left the handler in
                    // preload mode.
                    rewardAd.resetLoadState();
                    rewardAd.loadAd(activity);
                }
            }
        }
        // Returned whether or not a load was started.
        return apply;
    }

    /**
     * Theater ad rows (site 206) not yet answered, oldest first, with how each asks. Pool 73 keeps one
     * waiting request per site, so of rows asking at once (two pages on a cold start) only the last is
     * served; each answer has the oldest row still waiting on an open page ask again.
     */
    private static final LinkedHashMap<AdFlow<AdResult>, Runnable> theaterRows = new LinkedHashMap<>();

    /** Earlier row handlers of this manager (drawAd holds the latest) and the rows it asked for. */
    private final ArrayList<VideoBannerAdManager> theaterAds = new ArrayList<>();
    /**
     * The keys this manager put into theaterRows, so onDestroy removes only its own rows.
     */
    private final ArrayList<AdFlow<AdResult>> theaterFlows = new ArrayList<>();

    /**
     * Trace: rows A then B ask and only B is served. B's result removes B and runs the oldest
     * remaining entry, so A asks again. If onDestroy already removed a row, remove returns null
     * and no re-ask happens.
     */
    private static void askTheaterRow(AdFlow<AdResult> row, Runnable ask) {
        theaterRows.put(row, ask);
        row.onResult(Dispatcher.MAIN, result -> {
            // Checking the removal result also keeps a second result for the same row from
            // triggering a second re-ask.
            if (theaterRows.remove(row) == null) return;
            askOldestTheaterRow();
        });
        ask.run();
    }

    /** Has the oldest row still waiting on an open page ask again. */
    private static void askOldestTheaterRow() {
        // Cancelled rows are dropped first, so a flow its page abandoned is never asked again.
        theaterRows.keySet().removeIf(AdFlow::isCancelled);
        // Only the oldest entry is run, one re-ask per answer; LinkedHashMap keeps insertion
        // order.
        if (!theaterRows.isEmpty()) theaterRows.values().iterator().next().run();
    }

    /**
     * Site 205/206: clears the flag the draw listener set, so the next onAdLoaded can be detected.
     */
    public void resetAdLoaded() {
        adLoaded = false;
    }

    public AdFlow<AdResult> showAd(FrameLayout layout) {
        // Passes no banner parameters.
        return showAdWithParams(layout, null);
    }

    public AdFlow<AdResult> showAdWithParams(FrameLayout layout, BannerSpec params) {
        AdEmitter adEmitter = new AdEmitter();
        AdFlow<AdResult> flow = createObservable(adEmitter);
        // Unlike requests there is no observeOn: results arrive on whatever thread the emitter
        // uses, and only error logging is put on MAIN.
        AdFlow<AdResult> apply = flow.catchError(Dispatcher.MAIN, this::logShowError);
        WeakReference<FrameLayout> wrLayout = new WeakReference<>(layout);
        if (ServiceLocator.instance.get(UserSetting.class).isPrivacyAgreement()) {
            // With the activity gone the feed ad is shown as if not on the main page.
            if (loadAdSite == 204) {
                Activity activity = weakActivity.get();
                boolean isMainActivity = false;
                if (activity != null) {
                    isMainActivity = "com.zenvorio.qingcheng.MainActivity".equals(activity.getClass().getName());
                }

                feedAd.showAd(layout, adEmitter, isMainActivity);
            } else if (loadAdSite == 202) {
                // Installs the same price-gated listener as the request path, since either call
                // may be the last to set it.
                playletAd.setListener(new AdEventListener() {
                    @Override
                    public void onRequestFailed(int code, String message) {
                        AdListenerDispatch.onRequestFailed(this, code, message);
                    }

                    @Override
                    public void onReward(boolean hasReward, boolean isInsert) {
                        if (!checkPlayletPrice(ServiceLocator.instance.get(UnlockData.class).getEcpmLimit())) {
                            return;
                        }
                        AdListenerDispatch.onReward(this, hasReward, isInsert);
                    }

                    @Override
                    public void onAdClicked() {
                        AdListenerDispatch.onAdClicked(this);
                    }

                    @Override
                    public void onAdExposed() {
                        AdListenerDispatch.onAdExposed(this);
                    }

                    @Override
                    public void onSlotReady(Context context, AdSlot slot) {

                    }

                    @Override
                    public void onError(int code, String message) {

                    }

                    @Override
                    public void onAdLoaded(AppAdGroup response) {
                        AdListenerDispatch.onAdLoaded(this, response);
                    }
                });
                String editInfo = "showAd edit: " + adEmitter;
                // The emitter is set before display so the display's result goes to this call's
                // flow.
                playletAd.setEmitter(adEmitter);
                playletAd.display(weakActivity.get());
            }
        }
        return apply;
    }

    /**
     * sourceType 2 is passed on as true; e.g. 1 or 3 pass false.
     */
    public void updateFeedState(boolean isAd, int sourceType, boolean inMain) {
        if (feedAd != null) {
            feedAd.onPageChanged(isAd, sourceType == 2, inMain);
        }
    }

    /**
     * The ad's extra status as text, or an empty string when no feed ad view is held;
     * reportFeedClick sends the same value.
     */
    public String getClickMode() {
        if (feedAd != null && feedAd.currentView != null && feedAd.currentView.getAd() != null) {
            return String.valueOf(feedAd.currentView.getAd().getAdInfo().getExtra().status);
        }
        return "";
    }

    /**
     * The same guards as getClickMode; an empty string when there is no current ad.
     */
    public String getRequestId() {
        if (feedAd != null && feedAd.currentView != null && feedAd.currentView.getAd() != null) {
            return feedAd.currentView.getAd().getAdInfo().getRequestId();
        }
        return "";
    }

    /**
     * The flow completes through the IntegerTask; e.g. without a feed handler or without privacy
     * agreement and with defValue 3, it emits 3 at once on MAIN.
     */
    public AdFlow<Integer> requestIntConfig(int adSite, int defValue, boolean isTTSource) {
        IntegerTask task = new IntegerTask();
        AdFlow<Integer> flow = AdFlowFactory.create(task).observeOn(Dispatcher.MAIN);
        if (feedAd != null && ServiceLocator.instance.get(UserSetting.class).isPrivacyAgreement()) {
            // The source flag is set before the fetch so the priority lookup uses it.
            feedAd.setTtSource(isTTSource);
            feedAd.fetchAdPriority(defValue, task);
        } else {
            task.setResult(defValue);
        }
        return flow;
    }

    /**
     * The draw handler's refresh period in seconds; getInterval and getAutoPlaySeconds both return
     * this.
     */
    public int getDrawAdCount() {
        // Assumes site 205 or 206; drawAd is null for every other site.
        return drawAd.getRefreshSeconds();
    }

    public int getRewardAdPrice() {
        // Looks up the shared loader manager for site 77 whatever this controller's site is, so
        // any instance reports the same reward price.
        BaseAdManager manager = AdLoaderManager.getInstance().getManager(77);
        if (manager != null && manager.hasAnyValidConfig()) {
            return manager.getActiveConfig().getPrice();
        }
        // No manager or no valid config gives a price of 0.
        return 0;
    }

    public int getSplashAdPrice() {
        // 0 when this controller is not a splash controller.
        return splashAd == null ? 0 : splashAd.getAdPriority();
    }

    public boolean hasPlayletAd() {
        // False for every site but 202; otherwise whether the handler's ad pool holds ads.
        if (202 == loadAdSite && playletAd != null) {
            return playletAd.hasAdPool();
        }
        return false;
    }

    public boolean hasFeedAd() {
        if (feedAd == null) {
            return false;
        }
        // Whether the feed handler still has pending views.
        return feedAd.hasPendingViews();
    }

    /**
     * These hooks for every event but ON_DESTROY do nothing; onStateChanged still dispatches to
     * them.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // The CloseableComponent teardown runs first, before any handler is released.
        super.onDestroy();
        if (this.lifecycle != null) {
            // Removing the observer keeps the shared fragment from delivering further events to
            // this controller.
            this.lifecycle.removeObserver(this);
        }
        if (splashAd != null) {
            splashAd.release();
        }
        if (playletAd != null) {
            playletAd.release();
        }

        if (feedAd != null) {
            feedAd.release();
        }
        if (drawAd != null) {
            drawAd.release();
        }
        // Earlier theater rows are released too, not only the latest one held by drawAd.
        for (VideoBannerAdManager row : theaterAds) {
            row.release();
        }
        theaterAds.clear();
        // If any of this manager's rows were still waiting, the oldest row of another page asks
        // again, since the removed row's answer that would have triggered it will not come.
        if (theaterRows.keySet().removeAll(theaterFlows)) askOldestTheaterRow();
        theaterFlows.clear();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Events not listed, such as ON_ANY, fall through without effect.
        switch (event) {
            case ON_CREATE:
                onCreate();
                break;
            case ON_START:
                onStart();
                break;
            case ON_RESUME:
                onResume();
                break;
            case ON_PAUSE:
                onPause();
                break;
            case ON_STOP:
                onStop();
                break;
            case ON_DESTROY:
                onDestroy();
                break;
        }
    }

    /**
     * Site 205: drops the banner shown in the layout, e.g. when its refresh task is cancelled.
     */
    public void detach(FrameLayout layout) {
        // The held banner is released before the views are removed; a null layout only releases
        // the banner.
        if (drawAd != null) {
            drawAd.releaseCurrentAd();
        }
        if (layout != null) {
            layout.removeAllViews();
        }
    }

    public void release(FrameLayout layout) {
        // Same as detach.
        detach(layout);
    }

    /** Site 205: the banner refresh period in seconds. */
    public int getInterval() {
        // Reuses getDrawAdCount.
        return getDrawAdCount();
    }

    /** Site 205: a card ad advances to the next item after the same refresh period. */
    public int getAutoPlaySeconds() {
        // Reuses getDrawAdCount.
        return getDrawAdCount();
    }

    /** Site 205: a banner is held but not marked shown, so it needs resume(). */
    public boolean isPaused() {
        // False when there is no draw handler or no current view.
        return drawAd != null && drawAd.currentView != null && !drawAd.currentView.isShowed();
    }

    public void resume() {
        // Delegates to the draw handler, if one exists.
        if (drawAd != null) {
            drawAd.resume();
        }
    }

    /** Site 202: a null layout makes requestAdWithParams take the preload path. */
    public AdFlow<AdResult> preload(AdRequest request) {
        // Through requestAd the null layout reaches the playlet preload branch.
        return requestAd(null, request);
    }

    public boolean hasCached() {
        // Same as hasPlayletAd, so false for every site but 202.
        return hasPlayletAd();
    }

    public AdFlow<AdResult> showCached(FrameLayout layout) {
        // Routes through showAd, so only sites 204 and 202 do anything.
        return showAd(layout);
    }

    /** Site 202: the pool has reached its lower limit. */
    public boolean hasEnoughAds() {
        // Returns the same value as isPlayletAdReady without its site check.
        return playletAd != null && playletAd.isAutoUnlock();
    }

    /** Site 202: the pool is at its upper limit, so no further preload is needed. */
    public boolean isPoolFull() {
        // Returns the same value as isPlayletAdLoaded without its site check.
        return playletAd != null && playletAd.isRewardLocked();
    }

    /** Site 202: while the pool is full a preload would only wait, so it counts as loading. */
    public boolean isLoading() {
        // Returns isPoolFull.
        return isPoolFull();
    }

    /** Site 204: a stream ad is on screen with its countdown running. */
    public boolean isShowing() {
        // All three conditions must hold: a handler, a current view and a running countdown.
        return feedAd != null && feedAd.currentView != null && feedAd.countdownRunning;
    }

    /** Site 204: no stream ads without the handler or without privacy agreement. */
    public boolean isClosed() {
        // Privacy agreement is read from UserSetting on every call.
        return feedAd == null || !ServiceLocator.instance.get(UserSetting.class).isPrivacyAgreement();
    }

    public void reset() {
        // Same as clearFeed.
        clearFeed();
    }

}
