package app.ad.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

import ad.core.base.NativeAdApi;
import app.ad.core.feature.config.AdConfigManager;

/** Helpers of the ad pools and ad views: threads, installed apps and the texts an ad card shows. */
public class AdCacheUtil {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Whether pool work moves to a background thread. It stays on the calling thread, which keeps
     * the pool's order of events.
     */
    public static boolean useBackgroundLoad() {
        return false;
    }

    public static boolean isAsyncRequest() {
        return useBackgroundLoad();
    }

    public static boolean isAsyncLoad() {
        return useBackgroundLoad();
    }

    public static boolean isAsyncDispatch() {
        return useBackgroundLoad();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the app of a package from the config's list is installed. */
    public static boolean getAdUnitId(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    public static boolean isInsideView(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x >= location[0] && x <= location[0] + view.getWidth()
                && y >= location[1] && y <= location[1] + view.getHeight();
    }

    /** The button text of an ad: download ads download, the others open their page. */
    public static String getActionText(NativeAdApi ad) {
        return ad.getAdInfo().isDownloadType() ? "立即下载" : "查看详情";
    }

    public static String getDefaultButtonText(NativeAdApi ad) {
        return getActionText(ad);
    }

    /** The brand line of an ad without a brand: its app's name, else the title. */
    public static String getDefaultText(NativeAdApi ad) {
        if (ad.getAppInfo() != null && !TextUtils.isEmpty(ad.getAppInfo().appName)) {
            return ad.getAppInfo().appName;
        }
        return ad.getTitle();
    }

    public static String format(float value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }

    /** A count of viewers, e.g. 12345 as "1.2万人观看". */
    public static String formatViewCount(int count) {
        return (count >= 10000 ? format(count / 10000f, "0.0") + "万" : String.valueOf(count)) + "人观看";
    }

    public static String formatPermissions(int count) {
        return "已售" + (count >= 10000 ? format(count / 10000f, "0.0") + "万" : String.valueOf(count)) + "件";
    }

    /** A coupon amount in yuan from fen. */
    public static String formatAmount(int amount) {
        return format(amount / 100f, "0.##");
    }

    public static String formatCouponText(int minutes, int amount) {
        return formatAmount(amount) + "元券 " + minutes + "分钟后失效";
    }

    /**
     * Splits an ad's texts into a title of at most maxTitle characters and a description that
     * takes the rest of the title first. With one text (or two equal ones) there is one part.
     */
    private static String[] titleThenDesc(String title, String desc, int maxTitle) {
        boolean hasTitle = !TextUtils.isEmpty(title);
        boolean hasDesc = !TextUtils.isEmpty(desc) && !desc.equals(title);
        if (!hasTitle && !hasDesc) return new String[0];
        if (!hasTitle) return new String[]{desc};
        if (!hasDesc && title.length() <= maxTitle) return new String[]{title};
        String head = title.length() > maxTitle ? title.substring(0, maxTitle) : title;
        String rest = title.length() > maxTitle ? title.substring(maxTitle) : "";
        return new String[]{head, rest + (hasDesc ? desc : "")};
    }

    /** {title, description}, or {text} with one text. */
    public static String[] splitTitleDesc(Context context, String title, String desc, int maxTitle) {
        return titleThenDesc(title, desc, maxTitle);
    }

    public static String[] clipTitleDesc(Context context, String title, String desc, int maxTitle) {
        return titleThenDesc(title, desc, maxTitle);
    }

    /** {description, title}, or {text} with one text. */
    public static String[] splitTitleLines(Context context, String title, String desc, int maxTitle) {
        String[] parts = titleThenDesc(title, desc, maxTitle);
        return parts.length == 2 ? new String[]{parts[1], parts[0]} : parts;
    }

    /** {description, title}; a missing part is "". */
    public static String[] formatTexts(Context context, String title, String desc, int maxTitle) {
        String[] parts = titleThenDesc(title, desc, maxTitle);
        if (parts.length == 2) return new String[]{parts[1], parts[0]};
        if (parts.length == 1 && TextUtils.isEmpty(title)) return new String[]{parts[0], ""};
        return new String[]{"", parts.length == 1 ? parts[0] : ""};
    }

    public static String[] formatTitleDesc(Context context, String title, String desc, int maxTitle) {
        return formatTexts(context, title, desc, maxTitle);
    }

    /** The ad's report fields joined in the order the report server reads them. */
    public static String buildReportInfo(String token, String clientId, String requestId, String ecpm,
                                         String tacticsId, String style, int materialType, int incentive, String tag) {
        return TextUtils.join("|", new Object[]{token, clientId, requestId, ecpm, tacticsId, style, materialType,
                incentive, tag});
    }

    /** An ad whose title, description or app name holds a blocked word. */
    public static boolean isBlocked(AdConfigManager config, NativeAdApi ad) {
        if (config == null || ad == null) return false;
        String appName = ad.getAppInfo() == null ? null : ad.getAppInfo().appName;
        return config.isBlocked(ad.getTitle()) || config.isBlocked(ad.getDesc()) || config.isBlocked(appName);
    }

    public static boolean isBlockedApp(AdConfigManager config, NativeAdApi ad) {
        return isBlocked(config, ad);
    }

    public static boolean hasBlockedWords(AdConfigManager config, NativeAdApi ad) {
        return isBlocked(config, ad);
    }

    public static boolean isNativeAdHit(AdConfigManager config, NativeAdApi ad) {
        return isBlocked(config, ad);
    }

    /** The cache fields of a pooled ad, joined as the report fields are. */
    public static String buildCacheKey(String token, String clientId, String requestId, String ecpm,
                                       String tacticsId, String style, int materialType, int incentive, String tag) {
        return buildReportInfo(token, clientId, requestId, ecpm, tacticsId, style, materialType, incentive, tag);
    }

    public static String buildCacheInfo(String token, String clientId, String requestId, String ecpm,
                                        String tacticsId, String style, int materialType, int incentive, boolean deferred) {
        return buildReportInfo(token, clientId, requestId, ecpm, tacticsId, style, materialType, incentive,
                String.valueOf(deferred));
    }

    public static String buildCacheKey(String token, String clientId, String requestId, String ecpm,
                                       String tacticsId, String style, int materialType, int incentive, int renderType) {
        return buildCacheKey(token, clientId, requestId, ecpm, tacticsId, style, materialType, incentive,
                String.valueOf(renderType));
    }

    /** An ad the user can also trigger by shaking the phone. */
    public static boolean isInteractiveAd(Context context, NativeAdApi ad) {
        return ad.hasShake() && ad.isShakeAllowed();
    }
}
