package app.ad.core.model.request.listener;

import com.evveza.common.YYLog;

import ad.core.model.AdResult;

/**
 * The shared handling a strategy's reward listener runs before its own: each event is traced to
 * the ad log under the listener's class.
 */
public final class AdEventListenerDefaults {
    private static final String TAG = "AdEventListener";

    private AdEventListenerDefaults() {
    }

    private static void trace(AdEventListener listener, String event) {
        YYLog.logD(TAG, listener.getClass().getName() + " " + event);
    }

    public static void onAdClose(AdEventListener listener, boolean show, boolean typeNormal) {
        trace(listener, "closed " + show + " normal " + typeNormal);
    }

    public static void onAdClick(AdEventListener listener) {
        trace(listener, "clicked");
    }

    public static void onAdLoad(AdEventListener listener, AdResult result) {
        trace(listener, "loaded");
    }

    public static void onShowError(AdEventListener listener, int code, String message) {
        trace(listener, "show error " + code + " " + message);
    }

    public static void onAdExposed(AdEventListener listener) {
        trace(listener, "exposed");
    }
}
