package app.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import app.bi.event.BiReporter;
import app.config.HotSplashConfig;
import app.data.conf.UserSetting;
import app.notification.HistoryNotifier;
import app.service.ServiceLocator;

/**
 * Counts the started activities to know when the app is in the foreground: the BI heartbeat runs
 * only then, and a return after more than HotSplashConfig's seconds in the background shows the
 * hot-start splash ad (not while paying, and not before the privacy terms are agreed); leaving the
 * app posts the continue-watching notification (HistoryNotifier). The splash
 * screens are known by name (as AdManager knows HotSplashActivity), which keeps this start-up
 * class free of the ad layer.
 */
public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private static final String HOT_SPLASH = "com.zenvorio.qingcheng.splash.HotSplashActivity";

    public static int startedActivityCount;
    private long backgroundSince;

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivityCount++;
        if (startedActivityCount != 1) return;
        BiReporter.startHeartbeat();
        long awaySeconds = backgroundSince == 0 ? 0 : (SystemClock.elapsedRealtime() - backgroundSince) / 1000;
        backgroundSince = 0;
        if (AppState.splashSkipped || activity.getClass().getSimpleName().endsWith("SplashActivity")
                || !ServiceLocator.INSTANCE.get(UserSetting.class).isPrivacyAgreement()) {
            return;
        }
        if (awaySeconds > 0 && awaySeconds >= ServiceLocator.INSTANCE.get(HotSplashConfig.class).getHotStartTime()) {
            activity.startActivity(new Intent().setClassName(activity, HOT_SPLASH));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivityCount--;
        if (startedActivityCount == 0) {
            backgroundSince = SystemClock.elapsedRealtime();
            BiReporter.stopHeartbeat();
            // Leaving the app posts the continue-watching notification of the newest history.
            if (ServiceLocator.INSTANCE.get(UserSetting.class).isPrivacyAgreement()) {
                HistoryNotifier.getInstance(activity).loadHistory(activity.getApplicationContext());
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
