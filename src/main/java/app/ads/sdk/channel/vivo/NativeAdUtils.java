package app.ads.sdk.channel.vivo;

import com.vivo.ad.nativead.NativeResponse;

/**
 * Maps a vivo native response onto the app's ad codes.
 */
public final class NativeAdUtils {
    /** A loaded vivo native ad is shown within 30 minutes. */
    private static final long CACHE_DURATION = 30 * 60 * 1000L;

    private NativeAdUtils() {
    }

    /** Material type: 2 for a video (vivo material modes 5 and 6), 1 for an image. */
    public static int getMaterialKind(NativeResponse response) {
        int mode = response.getMaterialMode();
        return mode == 5 || mode == 6 ? 2 : 1;
    }

    /** Behaviour: 12 downloads an app (the ad carries app info), 10 opens a page. */
    public static int getBehavior(NativeResponse response) {
        return response.getAppMiitInfo() != null ? 12 : 10;
    }

    public static long getCacheDuration() {
        return CACHE_DURATION;
    }

    /** The source name the app-info dialog shows for a vivo ad. */
    public static String getSource(NativeResponse response) {
        return "vivo";
    }
}
