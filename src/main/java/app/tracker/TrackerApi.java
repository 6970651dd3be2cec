/*
 * Declares the whole surface of a tracking client: lifecycle calls, event submission in JSON,
 * Bundle and prioritised forms, session and identity getters, header and parameter setup, view and
 * page binding, and listener or observer registration. The small interfaces beside it plug in
 * through adders and setters; EventListener and JsonCallback are registered and unregistered
 * together as a pair. Nullability annotations are the main visible contract: identity getters such
 * as getDeviceId, getSessionId and getAppId are non-null, while getInitConfig, getDatabase,
 * getAppContext, getHeader and getDeviceInfo may return null.
 */
package app.tracker;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.Level;
import com.bytedance.applog.exposure.ViewExposureManager;
import com.bytedance.applog.oneid.IDBindCallback;

import app.tracker.api.callback.SendCallback;
import app.tracker.api.crypto.Encryptor;
import app.tracker.api.net.NetClient;
import app.tracker.api.page.PageListener;
import app.tracker.api.page.TrackMode;
import app.tracker.core.AppConfig;
import app.tracker.core.AppContext;
import app.tracker.core.Database;
import app.tracker.core.Logger;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public interface TrackerApi {
    boolean isRunning();

    void setContext(@NonNull Context appContext);

    void bindContext(@NonNull Context context);

    boolean isEnabled();

    @NonNull
    String getSdkName();

    @NonNull
    String getChannelName();

    void addDataObserver(IDataObserver dataObserver);

    void stop();

    void resumeActivity(Activity activity);

    @Nullable
    InitConfig getInitConfig();

    AppConfig getConfig();

    @NonNull
    String getAbClientId();

    @NonNull
    String getAbSdkVersion();


    void setCustomJson(JSONObject customJson);

    /**
     * Takes both listener kinds in one call; unregisterEventListeners mirrors it with the same two
     * arguments.
     */
    void registerEventListeners(EventListener eventListener, JsonCallback jsonCallback);

    void unregisterEventListeners(EventListener eventListener, JsonCallback jsonCallback);

    ViewExposureManager getExposureManager();

    void bindViewData(View view, JSONObject jsonObject);

    boolean isAutoTrack();

    void init(@NonNull Context context, @NonNull InitConfig initConfig);

    void initWithActivity(@NonNull Context context, @NonNull InitConfig initConfig, Activity activity);

    void clearSession();

    /**
     * None of the four arguments is annotated, so null handling for the map and the Level is left
     * to the implementation.
     */
    void initWithParams(Context context, Map<String, String> params, boolean isChild, Level daid);

    void setUserUniqueId(String uniqueId);

    String getDeepLinkUrl();

    void setCommonParams(JSONObject commonParams);

    void bindViewName(@NonNull View view, @NonNull String viewName);

    void bindViewId(@NonNull View view, @NonNull String viewId);

    void ignoreClasses(Class<?>... cls);

    void includeClasses(Class<?>... cls);

    boolean isClassIgnored(Class<?> clazz);

    void setCustomValue(String key, Object value);

    void setLevelParamsProvider(LevelParamsProvider levelParamsProvider);

    /**
     * Both name and value are annotated nullable, so callers may pass null for either one.
     */
    void putHeader(@Nullable String headerName, @Nullable String headerValue);

    void trackCustom(String eventName, JSONObject properties);

    void setProfile(JSONObject profile);

    void setParamsProvider(ParamsProvider urlParamsProvider);

    void trackWithProps(@NonNull String event, @Nullable JSONObject properties);

    void setDebug(boolean debug);

    boolean isDisabled();

    void removeUserProperty(@NonNull String key);

    void setAutoCollect(boolean mAutoCollect);

    /**
     * The delay is an int, so it cannot exceed Integer.MAX_VALUE; progress arrives through the
     * DurationCallback's data, tick and finish hooks.
     */
    void scheduleTask(int delayMs, DurationCallback callback);

    @NonNull
    String getAppId();

    void setIgnoreFields(List<String> keys, boolean ignore);

    void markViewExposed(View view);

    boolean isHalted();

    Context getContext();

    void setLaunchParams(JSONObject params);

    void setAppVersion(@NonNull String version);

    void setLogger(Logger logger);

    void setHeaderExtras(JSONObject extras);

    /**
     * Returns an unannotated String, unlike getDeviceId and getDid, which are declared non-null.
     */
    String fetchDeviceId(Context context, String appName, boolean usePrefCache, Level daid);

    @NonNull
    String getUserAgent();

    void setRegion(String region);

    @Nullable
    DeviceInfo getDeviceInfo();

    /**
     * Marked deprecated; its result carries no nullability annotation.
     */
    @Deprecated
    String getAid();

    void trackViewWithProps(View view, JSONObject properties);

    void removeOaidObserver(@Nullable IOaidObserver oaidObserver);

    void setVisitorId(@NonNull String visitorId);

    void logObject(Object obj);

    void setAccount(Account account);

    void addEventCallback(EventCallback eventListener);

    /**
     * Bundle form that also carries an int priority; trackBundle takes the same event and bundle
     * without one.
     */
    void trackEvent(@NonNull String event, @Nullable Bundle bundle, int priority);

    void onEventV3(@NonNull String event);

    void trackBundle(@NonNull String event, @Nullable Bundle bundle);

    @NonNull
    String getSessionId();

    void setEncryptor(Encryptor encryptor);

    Encryptor getEncryptor();

    JSONObject getViewData(View view);

    @Deprecated
    boolean isPaused();

    boolean isSessionActive();

    /**
     * Overload of the one-argument onEventV3 adding nullable JSON properties; EventListener
     * declares the same signature.
     */
    void onEventV3(@NonNull String event, @Nullable JSONObject properties);

    @NonNull
    String getSdkVersion();

    /**
     * Generic lookup typed by the default value, yet still annotated nullable, so callers must
     * handle null even when passing a non-null default.
     */
    @Nullable
    <T> T getSettingOr(String key, T defaultValue);

    void start();

    void addPageListener(PageListener pageListener);

    @Deprecated
    void setAutoStart(boolean autoStart);

    void setUserAgent(String mUserAIgent);

    @Nullable
    Database getDatabase();

    @NonNull
    String getOaid();

    @NonNull
    String getDeviceId();

    int getSessionCount();

    boolean isOaidReady();

    @Nullable
    ParamsProvider getParamsProvider();

    /**
     * Takes a JSONObject and a SendCallback, the same parameters as sendWithCallback.
     */
    void sendWithSession(JSONObject data, SendCallback callback);

    void flush();

    void removeCustomParam(@NonNull String key);

    void ignoreView(View view);

    PageListener getPageTracker();

    void setUserId(Long userId);

    void setCustomParams(HashMap<String, Object> headerCustom);

    void sendWithCallback(JSONObject data, SendCallback callback);

    void removeEventCallback(EventCallback eventListener);

    void setTrackingEnabled(boolean enabled);

    @Nullable
    AppContext getAppContext();

    void removeDataObserver(IDataObserver mDataObserver);

    void requestPermission(@NonNull Activity activity, int requestCode);

    /**
     * Declares four reflection-related checked exceptions plus JSONException, so every caller must
     * catch or rethrow all five.
     */
    void handleDeepLink(Uri uri) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException;

    void setChannel(@NonNull String channel);


    @NonNull
    NetClient getNetClient();

    void addJsonListener(JsonListener jsonListener);

    JsonListener getJsonListener();

    boolean isViewExposed(View view);

    void trackLocation(float latitude, float longitude, String city);

    void trackViewAction(View view, String action);

    void setPermissions(String[] permissions);

    void setUserProperty(@NonNull String key, @NonNull String value);

    void reset();

    /**
     * The identity is a string map, and the outcome is reported through the IDBindCallback.
     */
    void bindIdentity(Map<String, String> identity, IDBindCallback bindCallback);

    void trackDialog(Dialog dialog, String alias);

    void setReferrer(@Nullable String referrer);

    boolean isInitialized();

    /**
     * JSON counterpart of trackEvent: nullable params plus an int priority.
     */
    void trackEventWithPriority(@NonNull String event, @Nullable JSONObject params, int priority);

    void initSession(@NonNull Context context);

    void setDeviceInfo(DeviceInfo deviceInfo);

    void setExtra(Object object, JSONObject customParams);

    void setLogLevel(int logLevel);

    void resumeSession();

    void clearCache();

    void setUserKey(String key);

    @NonNull
    String getSecretKey();

    void setTag(Object object, String tag);

    /**
     * Pairs a consent flag with a base URL string; neither argument is annotated.
     */
    void setConsent(boolean isConsent, String consentBaseUrl);

    Map<String, String> getCustomParams();

    void setAppKey(String appKey);

    @NonNull
    String getDid();

    void setSessionTimeout(long timeout);

    void trackActivity(Activity activity, JSONObject apv);

    @Nullable
    JSONObject getHeader();

    @AnyThread
    void setOaidObserver(@Nullable IOaidObserver oaidObserver);

    <T> T getSetting(String key, T defaultValue, Class<T> clazz);

    /**
     * Resolves a TrackMode for a non-null name; the result has no nullability annotation.
     */
    TrackMode getLogTrackMode(@NonNull String name);

    void addEventListener(EventListener eventListener);

    void setHeaders(Map<String, String> headers);

    void setHeader(JSONObject header);

    void removeEventListener(EventListener eventListener);

    /**
     * Declared non-null, while setCommonParams takes an unannotated JSONObject.
     */
    @NonNull
    JSONObject getCommonParams();

    /**
     * Requires a non-null AppContext, though getAppContext is declared nullable.
     */
    void setAppContext(@NonNull AppContext appContext);
}
