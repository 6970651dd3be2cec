package app.ads.core.util;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Device checks and hashing for the HTTP ad requests.
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    /** Lower-case hex MD5 of the text; "" for an empty text, which is sent as "no id". */
    public static String md5(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The ad APIs refuse a device with none of OAID, IMEI and Android id, so no request is sent. */
    public static boolean isDeviceIdMissing() {
        return TextUtils.isEmpty(DeviceIds.getOaid()) && TextUtils.isEmpty(DeviceIds.getImei())
                && TextUtils.isEmpty(DeviceIds.getAndroidId());
    }

    // An API ad past its expiry time may no longer be shown; 0 means it never expires.
    public static boolean isExpired(app.ad.api.model.ApiAd ad) {
        return ad.expireTime > 0 && System.currentTimeMillis() > ad.expireTime;
    }
}
