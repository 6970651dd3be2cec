package app.hook;

import android.app.Instrumentation;
import android.content.Context;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.io.YYFileUtils;

import app.ad.store.AdKvStore;
import app.sdk.AdSdk;
import app.lib.coroutine.flow.AdFlowFactory;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static switches for the Instrumentation hook, plus helpers that match the top activity by full
 * class name.
 */
public class HookController {
    public static final int ACTION_NONE = 0;
    public static final int ACTION_HOLD = 1;
    public static final int ACTION_BOTH = 2;

    public static int initResult = 0;
    private static boolean holdInSplash = true;
    private static boolean holdInRead = true;
    private static boolean suspended = false;

    public static boolean debugMode = false;

    public static boolean isReadActivity() {
        String name = AdSdk.getActivityTracker().getTopActivityName();
        // The tracker returns "" when no activity is alive, so this is false rather than throwing.
        if ("com.evveza.adreader.activity.ReadActivity".equals(name)) {
            return true;
        }
        return false;
    }

    public static boolean isSplashActivity() {
        String name = AdSdk.getActivityTracker().getTopActivityName();
        if ("com.evveza.adreader.activity.SplashActivity".equals(name) ||
                "com.evveza.ad.reader.activity.YYAdHotSplashActivity".equals(name)
        ) {
            return true;
        }
        return false;
    }

    // Replaces the Instrumentation of the current ActivityThread with an InstrumentationProxy
    private static void installInstrumentationProxy() {
        // Any reflection failure is only printed, and the ActivityThread keeps its original
        // Instrumentation.
        try {
            Class<?> activityThreadClz = Class.forName("android.app.ActivityThread");

            Method currentActivityThreadMethod = activityThreadClz.getDeclaredMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            Object activityThread = currentActivityThreadMethod.invoke((Object)null);

            Field mInstrumentationField = activityThreadClz.getDeclaredField("mInstrumentation");
            mInstrumentationField.setAccessible(true);
            Instrumentation mInstrumentation = (Instrumentation) mInstrumentationField.get(activityThread);
            // The proxy wraps the existing Instrumentation rather than replacing it.
            mInstrumentationField.set(activityThread, new InstrumentationProxy(mInstrumentation));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static boolean isHoldInRead() {
        return holdInRead;
    }

    public static boolean isHoldInSplash() {
        return holdInSplash;
    }

    /**
     * debugMode is stored before the early return, so the log writers honour it even when no proxy
     * is installed.
     */
    public static void init(Context context, boolean debug) {
        debugMode = debug;
        initResult = AdKvStore.getHookAutoStartActivity();
        // With ACTION_NONE stored, the Instrumentation is never replaced.
        if (initResult == ACTION_NONE) {
            return;
        }
        installInstrumentationProxy();
    }

    public static void suspend() {
        suspended = true;
    }

    public static void resume() {
        suspended = false;
    }

    public static void setHoldInReadActivity(boolean holdInReadActivity) {
        holdInRead = holdInReadActivity;
        if (AdSdk.isAgreePrivacy()) {
            // This exception is never thrown. It only records the caller's stack trace for the
            // log.
            Exception ex = new NullPointerException("InstrumentationProxy");
            String msg = "\n------------->setUnknownEvokeHoldInReadActivity: " + holdInRead
                    + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA).format(new Date(System.currentTimeMillis())) + "\n"
                    + android.util.Log.getStackTraceString(ex)
                    + "------------setUnknownEvokeHoldInReadActivity end------------->";
            // The message is built whenever privacy is agreed, but only written to the file in
            // debug mode, on the IO dispatcher.
            if (debugMode) {
                AdFlowFactory.run(Dispatcher.IO, () -> {
                    File file = YYFileUtils.getFile(AdSdk.getContext(), "YYHook/start_activity_hook.log");
                    if (file != null) {
                        YYFileUtils.writeStrFile(file, msg);
                    }
                });
            }
        }
    }

    public static void setHoldInSplashActivity(boolean holdInSplashActivity) {
        holdInSplash = holdInSplashActivity;
        if (AdSdk.isAgreePrivacy()) {
            // Same as in setHoldInReadActivity: the exception only captures the caller's stack.
            Exception ex = new NullPointerException("InstrumentationProxy");
            String msg = "\n------------->setUnknownEvokeHoldInSplashActivity: " + holdInSplash
                    + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA).format(new Date(System.currentTimeMillis())) + "\n"
                    + android.util.Log.getStackTraceString(ex)
                    + "------------setUnknownEvokeHoldInSplashActivity end------------->";
            if (debugMode) {
                AdFlowFactory.run(Dispatcher.IO, () -> {
                    File file = YYFileUtils.getFile(AdSdk.getContext(), "YYHook/start_activity_hook.log");
                    if (file != null) {
                        YYFileUtils.writeStrFile(file, msg);
                    }
                });
            }
        }
    }


}
