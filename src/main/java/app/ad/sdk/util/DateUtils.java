package app.ad.sdk.util;

import com.evveza.common.YYUtils;

/** Time-of-day checks of the ad configs. */
public class DateUtils {

    /** Whether now is between the two times of day ("HH:mm" or "HH:mm:ss"). */
    public static boolean isInTimeRange(String startTime, String endTime) {
        return YYUtils.isInTime(startTime, endTime);
    }
}
