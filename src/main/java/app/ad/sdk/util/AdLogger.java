package app.ad.sdk.util;

import android.text.TextUtils;

import com.evveza.common.YYLog;

/** Debug lines of the ad pools, tagged with the joined tags (e.g. manager and adapter). */
public class AdLogger {

    public static void log(String[] tags, String msg) {
        YYLog.logD(TextUtils.join("-", tags), msg);
    }

    public static void log(String tag, String msg) {
        YYLog.logD(tag, msg);
    }
}
