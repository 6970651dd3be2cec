package app.sdk.ad.util;

import com.evveza.common.YYUtils;

/** The day key of the ad counters. */
public class DateUtil {

    /** Today as "yyyy-MM-dd". */
    public static String getToday() {
        return YYUtils.getSimpleDate();
    }
}
