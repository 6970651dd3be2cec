package app.sdk.ad.platform.huawei;

import com.huawei.hms.ads.Image;
import com.huawei.hms.ads.nativead.NativeAd;

import java.util.List;

/**
 * Reads what the Huawei native ad wrappers need from an HMS native ad.
 */
public class NativeAdUtils {

    /** HMS creative types that carry a video. */
    private static final int CREATIVE_VIDEO = 6;
    private static final int CREATIVE_VIDEO_LARGE = 9;

    /** A loaded HMS native ad is shown within an hour. */
    private static final long VALIDITY_MILLIS = 60 * 60 * 1000L;

    /**
     * The app's material style: 2 for a video creative, 1 for an image one.
     */
    public static int getAdStyle(NativeAd ad) {
        int type = ad.getCreativeType();
        return type == CREATIVE_VIDEO || type == CREATIVE_VIDEO_LARGE ? 2 : 1;
    }

    /**
     * HMS native ads are not bid here, so they carry no price of their own.
     */
    public static int getBidPrice(NativeAd ad) {
        return 0;
    }

    public static String getIconUrl(NativeAd ad) {
        Image icon = ad.getIcon();
        return icon == null || icon.getUri() == null ? "" : icon.getUri().toString();
    }

    /**
     * The first image's URL, or "" when the ad has no image.
     */
    public static String getImageUrl(NativeAd ad) {
        List<Image> images = ad.getImages();
        if (images == null || images.isEmpty() || images.get(0).getUri() == null) {
            return "";
        }
        return images.get(0).getUri().toString();
    }

    /**
     * Width and height of the first image; {0, 0} without images.
     */
    public static int[] getImageSizes(List<Image> images) {
        if (images == null || images.isEmpty()) {
            return new int[]{0, 0};
        }
        Image image = images.get(0);
        return new int[]{image.getWidth(), image.getHeight()};
    }

    public static long getValidityMillis() {
        return VALIDITY_MILLIS;
    }
}
