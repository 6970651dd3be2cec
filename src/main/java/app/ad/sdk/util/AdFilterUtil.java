package app.ad.sdk.util;

import ad.core.base.NativeAdApi;
import app.ad.core.feature.config.AdConfigManager;
import app.sdk.ad.core.response.nativead.NativeAdResponse;

/** Keeps ads with blocked words out of the splash pool. */
public class AdFilterUtil {

    public static boolean isBlocked(AdConfigManager config, NativeAdResponse ad) {
        return ad instanceof NativeAdApi && AdCacheUtil.isBlocked(config, (NativeAdApi) ad);
    }
}
