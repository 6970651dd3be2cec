package app.ad;

import android.content.Context;

import app.sdk.AdSdk;

/**
 * Request context of the own ad SDK.
 */
public final class AdContext {
    private AdContext() {
    }

    /** The user tag sent with the feed requests: the same active tag the ad config requests send. */
    public static String getUserTag() {
        return AdSdk.getDeviceBrand();
    }

    /** The application context the SDK was started with. */
    public static Context getContext() {
        return AdSdk.getContext();
    }
}
