/*
 * Base activity for a full-screen splash that shows an ad and then hands off through the abstract
 * onAdFinished. onCreate sets up the window and the ad container, then builds a SplashCheckAd
 * whose listener reacts to load, start, exposure, close and error events. Callers start loading
 * through showAd or requestAd and set how long to wait through the timeout methods. Every exit
 * path posts the same message to one Handler, and handleMessage runs the teardown behind the
 * handled flag. The paused and adLoaded flags hold that exit back while the activity is in the
 * background, and onResume posts it again.
 */
package app.splash2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.evveza.ad.R;
import com.evveza.ad.reader.activity.YYAdHotSplashActivity;
import com.evveza.common.YYUtils;

import ad.core2.AdPresenter;
import ad.splash.check.SplashCheckAd;
import app.ad.store.AdSdkManager;
import app.ad.sdk.core.config.AdConfigResponse;
import app.ad.sdk.core.cache.AdCacheManager;
import app.ad.sdk.core.loader.splash.AdSplashListener;
import app.hook.HookController;
import app.ad.sdk.report.AdReporter;
import app.pop.ad.EnterPopAdManager;
import app.sdk.AdSdk;
import com.gyf.immersionbar.ImmersionBar;

public abstract class AdSplashActivity extends FragmentActivity {
    private SplashCheckAd adManager;
    private ViewGroup splashContainer;

    /**
     * Set when the ad loads; while both this and paused are true, handleMessage holds the exit
     * back until onResume.
     */
    private boolean adLoaded = false;
    public boolean paused = false;
    private boolean handled = false;
    public boolean fromHotSplash = false;

    /**
     * Set on exposure; launchNext reads it with lastStartTime to decide whether to skip the ad.
     */
    private boolean exposed = false;

    public Activity activity;

    /**
     * Set in onAdStart; 0 means no ad has started yet.
     */
    private long lastStartTime = 0;

    /**
     * The single message code; every timeout and exit path posts it, and handleMessage ignores any
     * other code.
     */
    private final int messageWhat = 1;
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == messageWhat) {
                // In insert mode the tracker is told the splash ended, and the paused check below
                // is skipped, so the exit proceeds even in the background.
                if (getAdManager(AdSplashActivity.this) != null && getAdManager(AdSplashActivity.this).insertMode) {
                    AdSdk.getActivityTracker().onSplashEnd();
                }

                // Loaded but in the background: return now, since onResume posts the message again
                // with paused already cleared.
                if (isAdLoaded(AdSplashActivity.this) && paused) {
                    if (getAdManager(AdSplashActivity.this) == null || !getAdManager(AdSplashActivity.this).insertMode){
                        return;
                    }
                }
                // handled makes the teardown and onAdFinished run once even if several messages
                // arrive.
                if (!isHandled(AdSplashActivity.this)) {
                    setHandled(AdSplashActivity.this, true);
                    if (getAdManager(AdSplashActivity.this) != null) {
                        getAdManager(AdSplashActivity.this).release();
                    }
                    if (AdSplashActivity.this.activity instanceof YYAdHotSplashActivity) {
                        AdSdk.setScreenHeight(ImmersionBar.getNavigationBarHeight(AdSplashActivity.this));
                    }
                    // Drops any pending timeout so no later message reaches this block.
                    getHandler(AdSplashActivity.this).removeCallbacksAndMessages(null);
                    getHandler(AdSplashActivity.this).removeMessages(messageWhat);
                    onAdFinished();
                }
            }
        }
    };

    private void initAd() {
        // showFrom is 2 when this instance is a YYAdHotSplashActivity and 1 otherwise;
        // SplashCheckAd receives it at construction.
        int showFrom = 1;
        if (this instanceof YYAdHotSplashActivity) {
            showFrom = 2;
        }
        adManager = new SplashCheckAd(showFrom);
        adManager.setEmitter(new AdSplashListener() {
            @Override
            public void onAdLoaded(AdPresenter response) {
                setAdLoaded(AdSplashActivity.this, true);
                EnterPopAdManager.getInstance().skipNextPop();
            }

            @Override
            public void onAdStart() {
                if ("huawei".equals(getAdManager(AdSplashActivity.this).getAdSource())) {
                    getSplashContainer(AdSplashActivity.this).setVisibility(View.GONE);
                } else {
                    getSplashContainer(AdSplashActivity.this).setVisibility(View.VISIBLE);
                }

                // The start time feeds the 5-second rule in launchNext; the timeout is
                // getAdPriority read as seconds.
                setLastStartTime(AdSplashActivity.this, System.currentTimeMillis());
                scheduleTimeout(AdSplashActivity.this, getAdManager(AdSplashActivity.this).getAdPriority());
            }

            @Override
            public void onAdExposed() {
                setExposed(AdSplashActivity.this, true);

                // Restarts the timeout from the moment of exposure, replacing the one set in
                // onAdStart.
                scheduleTimeout(AdSplashActivity.this, getAdManager(AdSplashActivity.this).getAdPriority());
            }

            @Override
            public void onAdClose() {
                getHandler(AdSplashActivity.this).removeCallbacksAndMessages(null);
                // Exits on the next pass of the message loop unless the ad loaded while paused, in
                // which case onResume posts the exit.
                if (!isAdLoaded(AdSplashActivity.this) || !paused) {
                    YYUtils.sendEmptyMessageDelayed(getHandler(AdSplashActivity.this), messageWhat, 0);
                }
            }

            @Override
            public void onError(int code, String message) {
                // If the container already holds views, the error is ignored and the running
                // timeout stays in place; otherwise the splash exits after 1000 ms.
                if (getSplashContainer(AdSplashActivity.this) != null && getSplashContainer(AdSplashActivity.this).getChildCount() > 0) {
                    return;
                }
                getHandler(AdSplashActivity.this).removeCallbacksAndMessages(null);
                if (!isAdLoaded(AdSplashActivity.this) || !paused) {
                    YYUtils.sendEmptyMessageDelayed(getHandler(AdSplashActivity.this), messageWhat, 1000);
                }
            }

            @Override
            public ViewGroup getContainer() {
                return getSplashContainer(AdSplashActivity.this);
            }
        });

    }

    // time 以秒计，超过7秒时按6.5秒处理
    private void postTimeoutMessage(int time) {
        // Replaces any pending message. Example: 3 gives 3000 ms, 7 gives 7000 ms, and 8 is capped
        // to 6500 ms.
        handler.removeCallbacksAndMessages(null);
        YYUtils.sendEmptyMessageDelayed(handler, messageWhat, time > 7 ? 6500L : time * 1000L);
    }

    public void reportExposure(){
        // Reports the request's reportInfo with code 1; before any request exists it does nothing.
        if (adManager != null && adManager.adRequest != null) {
            AdReporter.report(adManager.adRequest.reportInfo, 1);
        }
    }

    public void showAd() {
        // With a cached site-1 config the load starts from it (SplashCheckAd.onCreate installs it and
        // also loads through its redirect); otherwise a new load starts.
        if (AdCacheManager.getInstance().getCachedAd(activity, 1) != null) {
            adManager.load(this);
        } else {
            requestAd();
        }

    }

    public void closeActivity() {
        finish();
    }

    public void requestAd() {
        adManager.load(this);
    }

    public void pauseAd() {
        // adManager exists only after initAd has run in onCreate.
        if (adManager == null) {
            return;
        }
        adManager.onPause();
    }

    public void clearTimeout() {
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    public void showAdWithTimeout() {
        // Records whether a site-1 cached config exists, then schedules the exit: 6500 ms when
        // there is a cache and either this is the hot splash or the cache says to wait, otherwise
        // 0 ms. With no cache the splash therefore exits on the next loop pass, unless the ad has
        // loaded while paused.
        handler.removeCallbacksAndMessages(null);
        AdConfigResponse adCache = AdCacheManager.getInstance().getCachedAd(activity, 1);
        AdSdkManager.hasSplashCache = adCache != null;
        int timeout = 0;
        if (adCache != null && (this instanceof YYAdHotSplashActivity || adCache.shouldWait())) {
            timeout = 6500;
        }
        YYUtils.sendEmptyMessageDelayed(handler, messageWhat, timeout);
    }

    public void scheduleFallback() {
        // Replaces any pending exit with one 3000 ms out.
        handler.removeCallbacksAndMessages(null);
        YYUtils.sendEmptyMessageDelayed(handler, messageWhat, 3000);
    }

    public void postImmediate() {
        // Replaces any pending exit with one that runs on the next loop pass.
        handler.removeCallbacksAndMessages(null);
        YYUtils.sendEmptyMessageDelayed(handler, messageWhat, 0);
    }

    /**
     * Called from handleMessage once the splash ends, after the ad manager has been released.
     */
    public abstract void onAdFinished();

    public void launchNext(Intent intent) {
        // If paused or without an ad manager, the intent starts now and this activity finishes. If
        // an ad started at least 5000 ms ago and was never exposed (for example started at t and
        // now t+6000), the intent also starts now. Otherwise the intent goes to
        // adManager.onNewIntent and this activity stays open; lastStartTime 0 counts as not
        // started, so the intent goes to the manager.
        boolean finishActivity = true;
        if (adManager != null && !paused) {
            boolean showAd = true;
            if (lastStartTime != 0 && (System.currentTimeMillis() - lastStartTime >= 5000) && !exposed) {
                showAd = false;
                startActivity(intent);
            }
            if (showAd) {
                finishActivity = false;
                adManager.onNewIntent(this, intent);
            }
        } else {
            startActivity(intent);
        }
        if (finishActivity) {
            closeActivity();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Removes the exit animation; each startActivity override below does the same for
        // launches.
        overridePendingTransition(0, 0);
    }

    @Override
    public Resources getResources() {
        // Forces fontScale back to 1.0 on every call so the system font-size setting does not
        // scale this screen, and writes it into the returned Resources.
        Resources resources = super.getResources();
        if (resources != null) {
            Configuration config = resources.getConfiguration();
            if (config != null && config.fontScale != 1.0f) {
                config.fontScale = 1.0f;
                resources.updateConfiguration(config, resources.getDisplayMetrics());
            }
        }
        return resources;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Requested before any content is set, since window features cannot be requested after
            // that.
            requestWindowFeature(13);
        }
        super.onCreate(savedInstanceState);
        // A launcher MAIN intent that arrives when this activity is not the task root finishes at
        // once, so tapping the icon does not stack another splash on a running task.
        if (!isTaskRoot()) {
            Intent intent_ = getIntent();
            String action = intent_.getAction();
            if (intent_.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.yyad_activity_splash);
        activity = this;
        HookController.setHoldInSplashActivity(true);
        try {
            Intent intent = getIntent();
            // fromHotSplash becomes true when the extras hold a non-null YYHotSplash entry; a
            // failure here is logged and ignored.
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                // this is hot splash
                if (bundle != null && bundle.get("YYHotSplash") != null) fromHotSplash = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The mask is hidden by default and shown only for VIP users.
            findViewById(R.id.main_mask).setVisibility(View.GONE);
            if (AdSdk.isVipUser()) {
                findViewById(R.id.main_mask).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Looked up before initAd because the listener's getContainer returns this field.
        splashContainer = findViewById(R.id.splash_ad_container);

        initAd();
    }

    @Override
    public void onDestroy() {
        // Removes the ad views, destroys the manager, then clears the handler so no pending exit
        // calls onAdFinished after destruction.
        try {
            if (splashContainer != null) {
                if (splashContainer.getChildCount() > 0) {
                    splashContainer.removeAllViews();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adManager != null) {
            adManager.destroy();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so it cannot close the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        adManager.onPause();
        // Holds back a later exit message until onResume runs.
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // An ad that loaded while paused had its exit held back in handleMessage; this posts it
        // again, and because paused is false by the time it runs, the exit goes ahead. Both flags
        // are cleared below whether or not this branch ran.
        if (adLoaded && paused) {
            adLoaded = false;
            paused = false;
            YYUtils.sendEmptyMessageDelayed(handler, messageWhat, 0);
        }

        adManager.onResume(this);
        adLoaded = false;
        paused = false;
    }

    /**
     * Static accessors let the anonymous Handler and listener reach private state; each setter
     * returns the value it was given.
     */
    public static SplashCheckAd getAdManager(AdSplashActivity activity) {
        return activity.adManager;
    }

    public static boolean isAdLoaded(AdSplashActivity activity) {
        return activity.adLoaded;
    }

    public static boolean setAdLoaded(AdSplashActivity activity, boolean adLoaded) {
        activity.adLoaded = adLoaded;
        return adLoaded;
    }

    public static boolean isHandled(AdSplashActivity activity) {
        return activity.handled;
    }

    public static boolean setHandled(AdSplashActivity activity, boolean handled) {
        activity.handled = handled;
        return handled;
    }

    public static Handler getHandler(AdSplashActivity activity) {
        return activity.handler;
    }

    public static ViewGroup getSplashContainer(AdSplashActivity activity) {
        return activity.splashContainer;
    }

    public static long setLastStartTime(AdSplashActivity activity, long lastStartTime) {
        activity.lastStartTime = lastStartTime;
        return lastStartTime;
    }

    /**
     * time is in seconds; postTimeoutMessage converts and caps it.
     */
    public static void scheduleTimeout(AdSplashActivity activity, int time) {
        activity.postTimeoutMessage(time);
    }

    public static boolean setExposed(AdSplashActivity activity, boolean exposed) {
        activity.exposed = exposed;
        return exposed;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(0, 0);
    }
}
