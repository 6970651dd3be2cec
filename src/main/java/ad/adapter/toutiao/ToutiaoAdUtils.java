package ad.adapter.toutiao;

import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads what the Toutiao (Pangle) ad wrappers need from a Pangle native or feed ad.
 */
public class ToutiaoAdUtils {

    /** Pangle's interaction type of an app-download ad. */
    private static final int INTERACTION_DOWNLOAD = 4;

    /** A loaded Pangle ad is shown within an hour. */
    private static final long VALID_DURATION = 60 * 60 * 1000L;

    /**
     * The bid price Pangle puts in the media extra info under "price"; 0 without one.
     */
    public static int getEcpm(TTNativeAd ad) {
        Object price = extra(ad, "price");
        return price instanceof Number ? ((Number) price).intValue() : 0;
    }

    public static int getPrice(TTNativeAd ad) {
        return getEcpm(ad);
    }

    public static String getRequestId(TTNativeAd ad) {
        Object id = extra(ad, "request_id");
        return id == null ? "" : String.valueOf(id);
    }

    public static String getCreativeId(TTNativeAd ad) {
        Object id = extra(ad, "creative_id");
        return id == null ? "" : String.valueOf(id);
    }

    public static int getInteractionType(TTNativeAd ad) {
        return ad.getInteractionType();
    }

    /**
     * The app's behaviour code: 12 for an app download, 10 for any other ad.
     */
    public static int getAdTypeCode(TTNativeAd ad) {
        return ad.getInteractionType() == INTERACTION_DOWNLOAD ? 12 : 10;
    }

    public static String getIconUrl(TTNativeAd ad) {
        TTImage icon = ad.getIcon();
        return icon == null || icon.getImageUrl() == null ? "" : icon.getImageUrl();
    }

    public static List<String> getImageUrls(TTNativeAd ad) {
        List<String> urls = new ArrayList<>();
        List<TTImage> images = ad.getImageList();
        if (images != null) {
            for (TTImage image : images) {
                if (image != null && image.getImageUrl() != null) {
                    urls.add(image.getImageUrl());
                }
            }
        }
        return urls;
    }

    public static long getCacheDuration() {
        return VALID_DURATION;
    }

    public static long getValidDuration() {
        return VALID_DURATION;
    }

    /**
     * The winner told to Pangle with a lost bid: the winning cp, or "other" when it is unknown.
     */
    public static String getLossReason(String winner) {
        return winner == null || winner.isEmpty() ? "other" : winner;
    }

    public static String toWinBidder(String winner) {
        return getLossReason(winner);
    }

    private static Object extra(TTNativeAd ad, String key) {
        Map<String, Object> info = ad.getMediaExtraInfo();
        return info == null ? null : info.get(key);
    }
}
