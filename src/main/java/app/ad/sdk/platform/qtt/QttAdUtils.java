package app.ad.sdk.platform.qtt;

import com.qumeng.advlib.core.IMultiAdObject;

/** Helpers of the Qumeng (QTT) loaders: their codes against the app's, and the ad lifetime. */
public class QttAdUtils {

    /** A QTT ad may be shown within 30 minutes of loading. */
    public static long getValidDuration() {
        return 30 * 60 * 1000L;
    }

    /** The winner of a bidding round as QTT's loss notice names networks. */
    public static String toWinnerName(String cp) {
        if (cp == null) return "other";
        switch (cp) {
            case "guangdiantong":
                return "gdt";
            case "toutiao":
                return "csj";
            case "baidu":
                return "bd";
            case "kuaishou":
                return "ks";
            default:
                return "other";
        }
    }

    /** QTT's video materials (4 video, 9 portrait video) are the app's type 2; the rest images (1). */
    public static int getMaterialType(IMultiAdObject ad) {
        int type = ad.getMaterialType();
        return type == 4 || type == 9 ? 2 : 1;
    }

    /** QTT's interaction type (1 open a page, 2 download) as the ad's behaviour. */
    public static int getInteractionType(IMultiAdObject ad) {
        return ad.getInteractionType();
    }
}
