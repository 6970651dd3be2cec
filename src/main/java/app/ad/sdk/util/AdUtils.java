package app.ad.sdk.util;

import app.sdk.AdSdk;

/** What a screen ad does once it has been shown. */
public class AdUtils {

    /** Frees the ad SDK's held ads after a screen ad showed. */
    public static void release() {
        AdSdk.release();
    }
}
