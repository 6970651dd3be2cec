package app.sdk.util;

import android.text.TextUtils;

import com.evveza.common.util.YYPhoneUtil;

import app.ad.store.AdKvStore;
import app.sdk.AdSdk;

/**
 * The user agent the HTTP ad requests send.
 */
public class UserAgentUtil {

    /**
     * The ad user agent saved in the ad store, else the WebView's own.
     */
    public static String getUserAgent() {
        String saved = AdKvStore.getAdUserAgent();
        if (!TextUtils.isEmpty(saved)) {
            return saved;
        }
        return YYPhoneUtil.getUserAgent(AdSdk.getContext(), 0);
    }
}
