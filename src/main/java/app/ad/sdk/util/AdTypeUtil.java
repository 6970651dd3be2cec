package app.ad.sdk.util;

/** Names of ad types and styles for the splash pool's logs. */
public class AdTypeUtil {

    public static String typeName(int adType) {
        return AdFormatUtils.formatAdType(adType);
    }

    public static String styleName(int style, int siteId) {
        return AdFormatUtils.styleName(style) + "@" + siteId;
    }
}
