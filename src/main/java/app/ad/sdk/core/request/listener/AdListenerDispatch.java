package app.ad.sdk.core.request.listener;

import com.evveza.common.YYLog;

import ad.core2.AdPresenter;
import app.sdk.ad.loader.group.AppAdGroup;

/**
 * The shared handling a screen's reward listener runs before its own: each event is traced to the
 * ad log under the listener's class.
 */
public final class AdListenerDispatch {
    private static final String TAG = "AdEventListener";

    private AdListenerDispatch() {
    }

    static void trace(AdEventListener listener, String event) {
        YYLog.logD(TAG, listener.getClass().getName() + " " + event);
    }

    public static void onAdExposed(AdEventListener listener) {
        trace(listener, "exposed");
    }

    public static void onAdClicked(AdEventListener listener) {
        trace(listener, "clicked");
    }

    public static void onAdLoaded(AdEventListener listener, AppAdGroup response) {
        trace(listener, "loaded");
    }

    public static void onRequestFailed(AdEventListener listener, int code, String message) {
        trace(listener, "request failed " + code + " " + message);
    }

    public static void onReward(AdEventListener listener, boolean hasReward, boolean isInsert) {
        trace(listener, "reward " + hasReward + " insert " + isInsert);
    }

    public static void dispatchExposed(AdEventListener listener) {
        onAdExposed(listener);
    }

    public static void dispatchLoaded(AdEventListener listener, AdPresenter presenter) {
        trace(listener, "loaded");
    }

    public static void dispatchFailed(AdEventListener listener, int code, String message) {
        onRequestFailed(listener, code, message);
    }

    public static void dispatchClosed(AdEventListener listener, boolean finished, boolean normalClose) {
        onReward(listener, finished, normalClose);
    }

    public static void dispatchDismiss(AdEventListener listener) {
        trace(listener, "dismissed");
    }
}
