package app.core.util;

import android.content.Context;

import java.util.Map;

import ad.core.SignedUrlBuilder;

/**
 * Signs the ad SDK's API URLs: the URL gets the app, device and user parameters and the encrypted
 * part signed over the URL and the POST params.
 */
public final class SignUtil {

    private SignUtil() {
    }

    public static String sign(Context context, String url, Map<String, String> params) {
        return SignedUrlBuilder.signUrl(url, params);
    }
}
