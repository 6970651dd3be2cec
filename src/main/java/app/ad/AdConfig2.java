package app.ad;

import app.sdk.AdSdk;

/**
 * Which endpoint the HTTP ad loaders call: the release (primary) one, or the fallback one that
 * some networks keep for testing.
 */
public class AdConfig2 {

    /**
     * True in the release environment; the test environment (0 release, 1 test) uses the
     * fallback endpoint.
     */
    public static boolean isPrimaryEnabled() {
        return AdSdk.AppDebug.environment == 0;
    }
}
