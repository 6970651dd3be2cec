package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alimm.tanx.core.ad.ad.template.rendering.reward.RewardPortraitActivity;
import com.baidu.mobads.sdk.api.AppActivity;
import com.baidu.mobads.sdk.api.MobRewardVideoActivity;
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity;
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity;
import com.jd.ad.sdk.bl.adinteraction.deeplink.JADWebViewActivity;
import com.kwad.sdk.api.proxy.app.AdWebViewActivity;
import com.kwad.sdk.api.proxy.app.KsRewardVideoActivity;
import com.leyou.fusionsdk.activity.RewardVideoAdActivity;
import com.lrz.coroutine.Dispatcher;
import com.maplehaze.adsdk.WebViewActivity;
import com.noah.adn.huichuan.view.rewardvideo.HCRewardVideoActivity;
import com.opos.mobad.activity.AdActivity;
import com.opos.mobad.activity.VideoActivity;
import com.qq.e.ads.PortraitADActivity;
import com.qumeng.advlib.ui.front.ADBrowser;
import com.qumeng.advlib.ui.front.InciteADActivity;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;
import com.vivo.mobilead.web.VivoADSDKWebView;
import com.evveza.ad.R;
import com.evveza.ad.hook.AdRiWindowCallback;
import com.evveza.api.ui.activity.ApiRewardActivity;
import com.evveza.common.YYUtils;

import com.evveza.ad.manager.AdLoaderManager;
import app.ad.sdk.core.loader.pool.AdPoolLoader;
import ad.core2.AdPresenter;
import ad.fullscreen.FullScreenAdManager;
import app.pop.ad.EnterPopAdManager;
import app.pop.ad.ReadAdController;
import ad.rewardinsert.RewardAndInsertManager;
import app.ad.sdk.stats.AdStatsTracker;
import app.sdk.AdSdk;
import app.lib.coroutine.flow.AdFlowFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录最上层页面，和是否激励广告进入后台回调
 */
public class AdActivityTracker implements Application.ActivityLifecycleCallbacks {

    public final String mainActivityName = "MainActivity";
    public final String readActivityName = "ReadActivity";
    public final String hotSplashActivityName = "YYAdHotSplashActivity";
    public final String packageName = "com.zenvorio.qingcheng";

    public String currentClassName;
    public Activity mainActivity;
    /**
     * Activities in creation order: index 0 is the oldest and the last entry is the newest. An
     * entry is removed only in onActivityDestroyed.
     */
    private final List<Activity> activityStack = new ArrayList<>();
    private int startedCount;
    private boolean hotSplashPending;
    private boolean hideOpenAd;
    private long lastStopTime;
    public AdRiWindowCallback windowCallback;

    private void notifyTopActivity() {
        // Does nothing while any ReadActivity is still alive, so the ad shows only after the last
        // one is gone.
        for (Activity activity : activityStack) {
            if (this.readActivityName.equals(activity.getClass().getSimpleName())) {
                return;
            }
        }
        if (ReadAdController.instance != null) {
            Activity topActivity = null;
            if (!activityStack.isEmpty()) {
                // Passes the first entry, which is the oldest remaining activity, or null when
                // none remain.
                topActivity = activityStack.get(0);
            }
            ReadAdController.instance.showAd(topActivity);
        }
    }

    private void initRewardWindow(Activity act) {
        // Reset on every ready activity, so at most the most recently prepared reward activity
        // keeps a wrapped callback.
        windowCallback = null;
        if (AdSdk.config.enabled) {
            String msg = "initRewardFull act: " + act;
        }
        if (act instanceof Stub_Standard_Portrait_Activity
                || act instanceof MobRewardVideoActivity
                || act instanceof PortraitADActivity
                || act instanceof KsRewardVideoActivity
                || act instanceof InciteADActivity // qumeng
                || act instanceof VideoActivity
                || act instanceof RewardVideoActivity // vivo
                || act instanceof HCRewardVideoActivity
                || act instanceof RewardPortraitActivity // tanx
                || act instanceof RewardVideoAdActivity
                || act instanceof ApiRewardActivity) {
            AdPresenter adConfig = getAdConfig();
            if (adConfig != null) {
                // Wraps the window only when the first presenter of loader 667 has extra type 4.
                if (adConfig.getAdInfo().getExtra().type == 4) {
                    Window.Callback lastCallback = act.getWindow().getCallback();
                    // The previous callback is handed to the wrapper so that window events can
                    // still reach it.
                    windowCallback = new AdRiWindowCallback(act.getWindow(), lastCallback);
                    windowCallback.setPresenter(adConfig);
                    act.getWindow().setCallback(windowCallback);
                }
            }
        }
    }

    private void onActivityReady(Activity activity) {
        initRewardWindow(activity);
    }

    private void releaseWindowCallback() {
        if (windowCallback != null) {
            windowCallback.onBackground();
        }
    }

    public void finishAdActivities() {
        if (activityStack.size() <= 0) {
            return;
        }
        // Walks from the newest activity down and stops at the first one that isn't from these
        // three SDKs. Only the run of ad activities on top is finished.
        for (int i = activityStack.size() - 1; i >= 0; --i) {
            Activity activity = activityStack.get(i);
            Class<Activity> cActivity = (Class<Activity>) activityStack.get(i).getClass();
            String name = cActivity.getName();
            if (name.startsWith("com.baidu.mobads.sdk")
                    || name.startsWith("com.qq.e")
                    || name.startsWith("com.bytedance.sdk.openadsdk")
            ) {
                // finish() doesn't shrink the list here. Entries go in onActivityDestroyed, so the
                // indices stay valid for the whole loop.
                activity.finish();
            } else {
                break;
            }
        }
    }

    /**
     * Returns null when loader 667 is absent or has no presenters. Otherwise returns its first
     * presenter.
     */
    public AdPresenter getAdConfig() {
        AdPoolLoader inter = (RewardAndInsertManager) AdLoaderManager.getInstance().getLoader(667);
        if (inter == null) {
            return null;
        }
        List<AdPresenter> plans = inter.getPresenters();
        if (plans.size() <= 0) {
            return null;
        }
        return plans.get(0);
    }

    public Activity getTopActivity() {
        if (activityStack.size() <= 0) {
            return null;
        }
        return activityStack.get(activityStack.size() - 1);
    }

    public String getTopActivityName() {
        if (activityStack.size() <= 0) {
            // Returns "" instead of null, so callers can call equals on the result without a null
            // check.
            return "";
        }
        return activityStack.get(activityStack.size() - 1).getClass().getName();
    }

    public boolean isInBackground() {
        // startedCount is the number of started activities minus the number of stopped ones. Zero
        // means no activity is visible.
        return startedCount == 0;
    }

    public boolean isHideOpenAd() {
        return hideOpenAd;
    }

    public boolean isAppForeground(){
        // Based on the last resumed class name only. It is false before any activity has been
        // resumed.
        if(TextUtils.isEmpty(currentClassName)){
            return false;
        }
        return currentClassName.contains(packageName);
    }

    public void setHideOpenAd(boolean hideOpenAd) {
        this.hideOpenAd = hideOpenAd;
    }

    @Override
    public void onActivityPostCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        activityStack.add(activity);
        String fullName = activity.getClass().getName();
        String className = activity.getClass().getSimpleName();
        // Both conditions are needed: the simple name must be MainActivity and the full name must
        // contain the app package.
        if (fullName.contains(packageName) && mainActivityName.equals(className)) {
            mainActivity = activity;
            AdStatsTracker.getInstance().onMainCreated();
            FullScreenAdManager.getInstance().onMainCreated();
            EnterPopAdManager.getInstance().showPopIfAllowed(activity);
        } else if (activity instanceof WebViewActivity // maplehaze
                || activity instanceof Stub_Standard_Activity
                || activity instanceof AppActivity
                || activity instanceof JADWebViewActivity // jd
                || activity instanceof AdWebViewActivity
                || activity instanceof AdActivity
                || activity instanceof ADBrowser // qumeng
                || activity instanceof VivoADSDKWebView // vivo
                || activity instanceof com.miui.zeus.mimo.sdk.view.WebViewActivity
        ) {
            // The decor view is a FrameLayout, so FrameLayout params place the back button at the
            // top left, offset by 10dp horizontally and 40dp vertically.
            ViewGroup rootView = (ViewGroup)activity.getWindow().getDecorView();

            ImageView backView = new ImageView(activity);
            backView.setImageResource(R.mipmap.yyad_web_back);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            lp.setMargins(YYUtils.dip2px(activity, 10.0F),
                    YYUtils.dip2px(activity, 40.0F),
                    0, 0);
            rootView.addView(backView, lp);
            backView.setOnClickListener(v -> {
                activity.finish();
            });
        }
        // Reward-window setup runs 300 ms later on the main thread, not inside the creation
        // callback.
        AdFlowFactory.runDelayed(Dispatcher.MAIN, () -> {
            onActivityReady(activity);
        }, 300L);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        activityStack.remove(activity);
        String className = activity.getClass().getSimpleName();
        if (readActivityName.equals(className)) {
            notifyTopActivity();
        }
        if (hotSplashActivityName.equals(className) && hotSplashPending) {
            hotSplashPending = false;
            EnterPopAdManager.getInstance().showPopIfAllowed(activity);
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
        String name = activity.getClass().getName();
        if (name.contains(packageName)) {
            AdStatsTracker.getInstance().onPaused();
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentClassName = activity.getClass().getName();
        // Only the app's own activities update the enter-pop and read-ad controllers. Third-party
        // ad activities only change currentClassName.
        boolean starting = currentClassName.contains(packageName);
        if (starting) {
            EnterPopAdManager popManager = EnterPopAdManager.INSTANCE;
            if(popManager != null){
                popManager.setEnterActivity(activity);
            }
            if(ReadAdController.instance != null){
                ReadAdController.instance.onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        --startedCount;
        // When the count drops to zero the app has left the foreground. The wrapped reward window
        // is notified and the stop time is recorded.
        if (startedCount <= 0) {
            releaseWindowCallback();
            lastStopTime = System.currentTimeMillis();
        }
    }
}
