package app.ad.store;

/**
 * Process-wide ad switches that the start-up requests set and the ad handlers read.
 */
public class AdSdkManager {

    /**
     * Server flag from the cpc config (flag type 2): the day's first stream ad may show as a
     * closable rect instead of full screen.
     */
    public static boolean adFlag;

    /** Whether a hot-start splash is still owed; SplashCheckAd clears it once it has run. */
    public static boolean hotStart;

    /** Whether the splash activity found a cached splash config when it started. */
    public static boolean hasSplashCache;

    public static void setHotStart(boolean hotStart) {
        AdSdkManager.hotStart = hotStart;
    }

    /** Loads call this first: it starts the ad SDK when the app has not started it yet. */
    public static void checkInit() {
        if (app.sdk.AdSdk.getStatus() == 0) {
            app.sdk.AdSdk.init(com.zenvorio.common.Util.getApp(), app.main.ChannelUtil.getChannelId());
        }
    }
}
