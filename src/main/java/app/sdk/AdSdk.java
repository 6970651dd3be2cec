package app.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import ad.config.ExposureRuleProvider;
import app.ad.core.feature.config.AdConfigManager;
import app.bi.event.BiEvent;
import app.bi.event.BiManager;
import app.data.conf.AppInfoConfig;
import app.data.conf.UserInfo2;
import app.data.conf.UserSetting;
import app.data.conf.WatchTimeTracker;
import app.net.api.ApiCallback;
import app.net.api.ApiResult;
import app.service.ServiceLocator;

/**
 * The ad SDK the app embeds: one static facade over the app context, the debug switch, the device
 * and user values the ad requests carry (read from the app's stores), today's watch time, event
 * tracking (sent as the app's BI events), and (through getInstance) the registry of the network
 * providers.
 */
public final class AdSdk {
    private static final String TAG = "AdSdk";
    private static final String PREFS = "yyad_sdk";

    /**
     * The one debug switch. Callers read it under several names (enabled, debug, isDebug, DEBUG,
     * debugMode, and through appDebug, config, buildConfig and settings); init sets them together.
     */
    public static class AppDebug {
        public static boolean enabled;
        public static boolean debug;
        public static boolean isDebug;
        public static boolean DEBUG;
        public static boolean debugMode;
        /** Server environment handed to the own ad SDK: 0 release, 1 test. */
        public static int environment;

        static void set(boolean on) {
            enabled = on;
            debug = on;
            isDebug = on;
            DEBUG = on;
            debugMode = on;
            environment = on ? 1 : 0;
        }
    }

    /** The same switch under the name the app.ads code uses. */
    public static class Debug extends AppDebug {
    }

    public static final AppDebug appDebug = new AppDebug();
    public static final AppDebug config = appDebug;
    public static final AppDebug buildConfig = appDebug;
    public static final AppDebug settings = appDebug;

    private static Application application;
    private static String channelId = "";
    private static final ActivityTracker activityTracker = new ActivityTracker();
    private static final Map<Integer, ApiCallback> notifyCallbacks = new HashMap<>();
    private static final Set<Object> managers = new HashSet<>();
    private static boolean hideOpenAd;
    private static int screenHeight;
    private static Date endTime;
    private static ExposureRuleProvider statistics;
    private static final AdSdk instance = new AdSdk();

    private AdSdk() {
    }

    /**
     * Runs once, after the privacy consent. Reads the debug switch from the app's debuggable flag,
     * remembers the channel and starts tracking the foreground activities.
     */
    public static void init(Context context, String channel) {
        // Both the consent (SdkInitializer) and the Application's start reach here: once per
        // Application.
        if (application == context.getApplicationContext()) {
            return;
        }
        application = (Application) context.getApplicationContext();
        channelId = channel == null ? "" : channel;
        AppDebug.set((application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        application.registerActivityLifecycleCallbacks(activityTracker);
    }

    public static AdSdk getInstance() {
        return instance;
    }

    /** The SDK's state: 1 once init ran, 0 before. */
    public static int getStatus() {
        return application == null ? 0 : 1;
    }

    public static Context getContext() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    public static Application getApplication2() {
        return application;
    }

    public static Activity getCurrentActivity() {
        return activityTracker.topActivity;
    }

    public static ActivityTracker getActivityTracker() {
        return activityTracker;
    }

    private static SharedPreferences prefs() {
        return application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Seconds the user watched today: the "read time" the ad rules are keyed on. It starts again
     * from 0 on a new day.
     */
    public static int getLaunchCount() {
        return (int) (WatchTimeTracker.getTodayWatchTime() / 1000);
    }

    public static int getReadSeconds() {
        return getLaunchCount();
    }

    /** Read time granted on top of the tracked time; this app grants none. */
    public static int getExtraReadTime() {
        return 0;
    }

    public static int getSdkVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /** The install time in seconds, sent as insTs with the ad config requests. */
    public static long getServerTime() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.firstInstallTime / 1000;
    }

    private static PackageInfo packageInfo() {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Today's read seconds as the reading page sees them: its banner rules compare the value with
     * minutes * 60.
     */
    public static int getOrientation(Activity activity) {
        return getLaunchCount();
    }

    /** The active network type (ConnectivityManager.TYPE_*), or -1 without a network. */
    public static int getNetworkCode() {
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getChannelId2() {
        return channelId;
    }

    public static String getAppId() {
        return application == null ? "" : application.getPackageName();
    }

    public static String getDeviceId2() {
        String androidId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /** A random id made once per install, used where the ad networks want a stable user id. */
    public static String getUuid() {
        String uuid = prefs().getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static String getUserId2() {
        String userId = ServiceLocator.INSTANCE.get(UserInfo2.class).getUserId();
        return userId == null ? "" : userId;
    }

    public static String getOaid2() {
        String oaid = ServiceLocator.INSTANCE.get(AppInfoConfig.class).getOaid();
        return oaid == null ? "" : oaid;
    }

    public static boolean isVipUser() {
        return ServiceLocator.INSTANCE.get(UserInfo2.class).isVipValid();
    }

    /** A user counts as new on the first day after installing the app. */
    public static boolean isNewUser() {
        PackageInfo info = packageInfo();
        return info == null || System.currentTimeMillis() - info.firstInstallTime < 24 * 60 * 60 * 1000L;
    }

    /** Whether a user is logged in; the config requests send it as isLogin 2/1. */
    public static boolean isAdSwitchOn() {
        return !TextUtils.isEmpty(getUserId2());
    }

    public static boolean isAgreePrivacy() {
        return ServiceLocator.INSTANCE.get(UserSetting.class).isPrivacyAgreement();
    }

    public static void setAgreePrivacy(boolean agree) {
        ServiceLocator.INSTANCE.get(UserSetting.class).setPrivacyAgreement(agree);
    }

    /** Ads are on unless a reward's ad-free time is still running. */
    public static boolean isEnabled() {
        return !isAdDisabled();
    }

    public static boolean isAdDisabled() {
        return endTime != null && endTime.getTime() > System.currentTimeMillis();
    }

    /** VIP users get no commercial (CPC) ads. */
    public static boolean isCommerceSwitchOn() {
        return isVipUser();
    }

    /** True while the user is ad-free (VIP or a reward's free time), so page ads are not shown. */
    public static boolean isReady() {
        return isVipUser() || isAdDisabled();
    }

    /** A chapter counts as unlocked when the user read it through an ad: see unlockChapter. */
    public static boolean isChapterUnlocked(int bookId, int chapterId) {
        return prefs().getBoolean("unlock_" + bookId + "_" + chapterId, false);
    }

    public static void unlockChapter(int bookId, int chapterId) {
        prefs().edit().putBoolean("unlock_" + bookId + "_" + chapterId, true).apply();
    }

    /** The blocked-words config the pools filter ads with. */
    public static AdConfigManager getBlockedWordsConfig() {
        return AdConfigManager.getInstance();
    }

    public static AdConfigManager getConfigManager() {
        return AdConfigManager.getInstance();
    }

    /**
     * The read-time rules of the screen inserts (levels by minutes read), as the read-init config
     * hands them over; null until then, which turns those inserts off.
     */
    public static ExposureRuleProvider getStatistics() {
        return statistics;
    }

    public static void setStatistics(ExposureRuleProvider rules) {
        statistics = rules;
    }

    /** End of the ad-free time a reward granted. */
    public static void setEndTime(Date date) {
        endTime = date;
    }

    /** Ends the ad-free time early. */
    public static void release() {
        endTime = null;
    }

    public static boolean isSplashShown() {
        return activityTracker.splashEnded;
    }

    /** Whether a video activity is in front, so a reward video is on screen. */
    public static boolean isVideoShown() {
        String name = activityTracker.getTopActivityName();
        return name != null && name.toLowerCase(Locale.ROOT).contains("video");
    }

    public static void setHideOpenAd(boolean hide) {
        hideOpenAd = hide;
    }

    public static boolean isHideOpenAd() {
        return hideOpenAd;
    }

    public static void setScreenHeight(int height) {
        screenHeight = height;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    /** An activity became visible: it is the one ads are shown over from now on. */
    public static void onActivityVisible(Activity activity) {
        activityTracker.topActivity = activity;
    }

    /** Pools register here so clearCache and refreshAdCache reach every one of them. */
    public static void registerManager(Context context, Object manager) {
        managers.add(manager);
    }

    public static void clearCache() {
        instance.showing.clear();
        instance.ready.clear();
    }

    public static void refreshAdCache() {
        instance.ready.clear();
    }

    /** Registers the callback for a server notify code (see dispatchCallback). */
    public static void registerNotify(int code, int layout, ApiCallback callback) {
        notifyCallbacks.put(code, callback);
    }

    /** Server replies with a notify code go to the callback registered for it, not to the caller. */
    public static void dispatchCallback(int code, Object data) {
        ApiCallback callback = notifyCallbacks.remove(code);
        if (callback == null) {
            return;
        }
        ApiResult result = new ApiResult(0);
        result.setData(data);
        callback.onResult(result);
    }

    public static void trackEvent(String eventId, String action, int value, String label, Map<String, ?> params) {
        if (AppDebug.enabled) {
            Log.d(TAG, "event " + eventId + " " + action + " " + value + " " + label + " " + params);
        }
        BiEvent event = new BiEvent(eventId, action);
        params.forEach((key, v) -> event.putArg(key, String.valueOf(v)));
        BiManager.sendImmediately(event);
    }

    public static void reportEvent(String eventId, String action, Map<String, ?> params) {
        trackEvent(eventId, action, 0, "", params);
    }

    /** Logs a failed or odd API request with its timestamp, url and parameters. */
    public static void reportRequest(String timestamp, String url, String params, String httpCode, String code, String msg) {
        Log.w(TAG, "request " + timestamp + " " + url + " " + params + " http=" + httpCode + " code=" + code + " " + msg);
    }

    // ---- registry of the network providers (the HTTP API loaders are in com.mediation.sdk.AdSdk) ----

    /**
     * Network SDK providers by platform name. Each adapter is an optional module, so it is looked
     * up by class name: a build or device without one gets null and the slot is skipped.
     */
    private static final Map<String, String> PROVIDERS = new HashMap<>();
    static {
        PROVIDERS.put("yydsp", "ad.platform.adapter.SdkAdapter");
        PROVIDERS.put("jdsdk", "ad.jd.JdAdSdkProvider");
        PROVIDERS.put("zslysdk", "ad.leyou.LeyouAdProvider");
        PROVIDERS.put("vivo", "ad.vivo.VivoAdProvider");
        PROVIDERS.put("guangdiantong", "app.ad.gdt.GdtAdSource");
        PROVIDERS.put("xiaomi", "app.ad.miui.MiuiAdProvider");
        PROVIDERS.put("toutiao", "ad.adapter.toutiao.ToutiaoAdProvider");
        PROVIDERS.put("baidu", "ad.baidu.BaiduAdProvider");
        PROVIDERS.put("huawei", "app.ad.huawei.HuaweiAdProvider");
        PROVIDERS.put("qtt", "g.f0.a.o.o.QttAdProvider");
        PROVIDERS.put("yyxxq", "ad.reward.wall.WallRewardProvider");
        // The HTTP API networks are served by the own SDK, whose loaders ask the one the source's cp names.
        for (String cp : new String[]{"pdd", "bx", "wave", "xw", "kdxf", "tr", "qhapi", "youjing", "jd", "lenovo",
                "vendora", "yytsapi"}) {
            PROVIDERS.put(cp, "ad.platform.adapter.SdkAdapter");
        }
    }

    private final Map<String, Object> providers = new HashMap<>();
    private final Set<String> showing = new HashSet<>();
    private final Set<String> ready = new HashSet<>();

    /** The provider of a platform, made once; null for a platform without an adapter. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getProvider(String platform) {
        if (!providers.containsKey(platform)) {
            Object provider = null;
            String className = PROVIDERS.get(platform);
            if (className != null) {
                try {
                    provider = Class.forName(className).getConstructor().newInstance();
                } catch (Exception e) {
                    Log.w(TAG, "no provider for " + platform, e);
                }
            }
            providers.put(platform, provider);
        }
        return (T) providers.get(platform);
    }

    /** Marks an ad of a source as on screen (or gone) for a slot. */
    public void setAdShowing(String slotKey, String source, boolean isShowing) {
        if (isShowing) {
            showing.add(slotKey + "|" + source);
        } else {
            showing.remove(slotKey + "|" + source);
        }
    }

    public boolean isAdShowing(String slotKey, String source) {
        return showing.contains(slotKey + "|" + source);
    }

    /** Marks the material of an ad unit as downloaded. */
    public void setMaterialReady(String adUnitId, String source) {
        ready.add(adUnitId + "|" + source);
    }

    public boolean isMaterialReady(String adUnitId, String source) {
        return ready.contains(adUnitId + "|" + source);
    }

    /** Keeps the activity in front and whether the splash has ended. */
    public static class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        Activity topActivity;
        boolean splashEnded;

        public String getTopActivityName() {
            return topActivity == null ? null : topActivity.getClass().getName();
        }

        public void onSplashEnd() {
            splashEnded = true;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            topActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (topActivity == activity) {
                topActivity = null;
            }
        }
    }

    /** The mixed-layout configs of the sites (see MixtureConfig); none until the server sends some. */
    private static final java.util.List<app.ad.sdk.manager.config.MixtureConfig> mixtureConfigs =
            new java.util.ArrayList<>();

    public static java.util.List<app.ad.sdk.manager.config.MixtureConfig> getMixtureConfigs() {
        return mixtureConfigs;
    }

    /** The SDK object the pools report their rounds to. */
    public static AdSdk getController() {
        return instance;
    }

    /** Pool 777 tells that a round runs for site 71 or 73 with the given config. */
    public void notifyPoolLoading(int siteId, app.ad.sdk.core.config.AdBean bean, boolean loading) {
        if (AppDebug.enabled) {
            Log.d(TAG, "pool loading for site " + siteId + ": " + loading + " " + bean);
        }
    }
}
