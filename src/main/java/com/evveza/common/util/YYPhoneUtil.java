package com.evveza.common.util;

import android.content.Context;
import android.webkit.WebSettings;

/** The WebView user agent the ad networks expect in their requests. */
public class YYPhoneUtil {

    /** The status is the SDK's state; before it is ready the system property stands in. */
    public static String getUserAgent(Context context, int status) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            String agent = System.getProperty("http.agent");
            return agent == null ? "" : agent;
        }
    }
}
