package app.ad;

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
}
