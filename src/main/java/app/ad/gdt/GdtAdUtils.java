/*
 * Stateless helpers that turn GDT ad data and extra maps into the integer codes, strings and
 * durations used by the rest of the ad layer. Map-reading helpers catch exceptions and fall back
 * to an empty string.
 */
package app.ad.gdt;

import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.evveza.ad.bean.pendant.PendantBean;
import com.evveza.common.util.Util;

import app.sdk.AdSdk;

import java.util.Map;

public class GdtAdUtils {

    /**
     * A null ad gives 0. Pattern type 2 gives 2, pattern type 4 gives 1, and any other pattern
     * type gives 0.
     */
    public static int getMaterialType(NativeUnifiedADData nativeADData) {
        if (nativeADData == null) {
            return 0;
        } else {
            if (nativeADData.getAdPatternType() == 2) {
                return 2;
            }else if (nativeADData.getAdPatternType() == 4){
                return 1;
            }else {
                return 0;
            }
        }
    }

    public static int getSourceType(String cp, boolean isBidding) {
        // Calling equals on the literal makes a null cp safe; null falls through to 2. For
        // "guangdiantong", bidding gives 4 and non-bidding gives 1.
        if ("guangdiantong".equals(cp)) {
            if (isBidding) {
                return 4;
            }
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * 广告类型：应用广告返回 12，其余返回 10
     */
    public static int getAppAdType(NativeUnifiedADData response) {
        // The response must not be null, because it is dereferenced without a check.
        return response.isAppAd() ? 12 : 10;
    }

    /**
     * 从 extra 中获取挂件广告的文字
     */
    public static String getWidgetText(Map<String, Object> extra) {
        // A null extra throws at isEmpty and is caught, as is any parse failure, so every failure
        // returns "".
        try {
            if (!extra.isEmpty()) {
                PendantBean pendantBean = (PendantBean) Util.Gson.jsonToObjectByMapStr(extra, PendantBean.class);
                if (pendantBean != null && pendantBean.widget_info != null && !TextUtils.isEmpty(pendantBean.widget_info.text)) {
                    return pendantBean.widget_info.text;
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static String getRequestId(Map<String, Object> extra) {
        String requestId = "";
        try {
            // Only a String value is used. A missing key, a non-String value, or a null map (the
            // exception is caught) leaves "".
            Object adrequest_id = extra.get("request_id");
            if (adrequest_id instanceof String) {
                requestId = (String) adrequest_id;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AdSdk.AppDebug.enabled){
            String message = "获取广告请求Id: " + requestId;
        }
        return requestId;
    }

    /**
     * 获取创意分辨率有效
     */
    public static boolean isPictureRatioValid(NativeUnifiedADData nativeADData) {
        int pictureWidth = nativeADData.getPictureWidth();
        int pictureHeight = nativeADData.getPictureHeight();
        // Integer division makes this approximate. For 640x96, 640/20 = 32 and 96/3 = 32, so it is
        // valid. For 640x100, 32 and 33 differ, so it is invalid. For 660x100, 33 and 33 match, so
        // it is still valid.
        return pictureWidth != 0 && pictureHeight != 0 && pictureWidth / 20 == pictureHeight / 3;
    }

    public static long getCacheDuration(boolean isBidding) {
        // Bidding ads are kept for 10 minutes (600000 ms) and other ads for 20 minutes (1200000
        // ms).
        return isBidding ? 10 * 60 * 1000 : 20 * 60 * 1000;
    }
}
