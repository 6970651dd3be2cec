/*
 * Reads a Mimo NativeAdData to tell the material kind, whether usable media is present, the
 * behaviour code and the button label. It also defines how long a loaded ad stays valid.
 * MiuiNativeAdLoader and MiuiNativeAd use these values.
 */
package app.ad.miui;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.NativeAdData;

import java.util.List;

public class MiuiNativeAdUtils {

    /**
     * An image ad needs a non-empty image list and a video ad a non-empty video URL. A null
     * response has material type 0 and yields false.
     */
    public static boolean hasMaterial(NativeAdData nativeResponse) {
        switch (getMaterialType(nativeResponse)) {
            case 1:
                List<String> imageList = nativeResponse.getImageList();
                return imageList != null && !imageList.isEmpty();
            case 2:
                return !TextUtils.isEmpty(nativeResponse.getVideoUrl());
            default:
                return false;
        }
    }

    // 0: no ad, 1: image, 2: video (ad styles 214 and 215)
    public static int getMaterialType(NativeAdData response) {
        if (response == null) {
            return 0;
        }
        switch (response.getAdStyle()) {
            case 214:
            case 215:
                return 2;
            default:
                return 1;
        }
    }

    public static int getAdTypeCode(NativeAdData response) {
        // adType 2, the type that getButtonLabel labels "click to download", maps to 12, and every
        // other type maps to 10.
        return response.getAdType() == 2 ?
                12 : 10;
    }

    public static String getButtonLabel(NativeAdData nativeAd) {
        String buttonText = nativeAd.getButtonText();
        // SDK text is kept only at one to four characters. For example, a five-character label
        // falls through to the default for the ad type.
        if (!TextUtils.isEmpty(buttonText) && buttonText.length() <= 4 && buttonText.length() > 0) {
            return buttonText;
        }
        switch (nativeAd.getAdType()) {
            case 1:
                return "查看详情";
            case 2:
                return "点击下载";
            default:
                // Ad types other than 1 and 2 get null, so callers must allow for a missing label.
                return null;
        }
    }

    public static long getCacheDuration() {
        // The duration is 20 minutes, which is 1,200,000 ms. MiuiNativeAd.isValid compares the
        // ad's age against it.
        return 20 * 60_000L;
    }
}
