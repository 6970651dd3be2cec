/*
 * Adds up watch time per day in ReadConfig, both for the current user id from UserInfo2 and as a
 * device-wide total. A stored date equal to today's yyyy-MM-dd string means adding to the existing
 * totals. Any other date means both restart from the new amount.
 */
package app.data.conf;

import com.zenvorio.common.Util;

import java.util.Map;

import app.service.ServiceLocator;

public final class WatchTimeTracker {
    public static void recordWatchTime(long watchTime) {
        Map<String, Long> map = ServiceLocator.INSTANCE.get(ReadConfig.class).getUserWatchTime();
        // Same day: adds to the user's map entry, treating a missing entry as 0, e.g. 300 stored
        // plus 120 gives 420.
        if (ServiceLocator.INSTANCE.get(ReadConfig.class).getLastUpdateTimeDate().equals(Util.DateUtil.formatNow("yyyy-MM-dd"))) {//同一天
            if (map != null) {
                String userId = ServiceLocator.INSTANCE.get(UserInfo2.class).getUserId();
                Long value = map.get(userId);
                if (value == null) {
                    value = 0L;
                }
                map.put(userId, value + watchTime);
            }

            long deviceWatchTime = ServiceLocator.INSTANCE.get(ReadConfig.class).getDeviceWatchTime();
            ServiceLocator.INSTANCE.get(ReadConfig.class).setDeviceWatchTime(deviceWatchTime + watchTime);
        } else {
            // New day: the user's entry and the device total are replaced by watchTime; other
            // users' entries stay in the map.
            if (map != null) {
                map.put(ServiceLocator.INSTANCE.get(UserInfo2.class).getUserId(), watchTime);
            }
            ServiceLocator.INSTANCE.get(ReadConfig.class).setDeviceWatchTime(watchTime);
        }
        // Today's date is written last, so either branch leaves the next call on the same-day
        // path.
        ServiceLocator.INSTANCE.get(ReadConfig.class).setLastUpdateTimeDate(Util.DateUtil.formatNow("yyyy-MM-dd"));
    }

    /**
     * Returns 0 when the stored date is not today, the map is null or the user has no entry.
     */
    public static long getTodayWatchTime() {
        if (ServiceLocator.INSTANCE.get(ReadConfig.class).getLastUpdateTimeDate().equals(Util.DateUtil.formatNow("yyyy-MM-dd"))) {//同一天
            String userId = ServiceLocator.INSTANCE.get(UserInfo2.class).getUserId();
            Map<String, Long> map = ServiceLocator.INSTANCE.get(ReadConfig.class).getUserWatchTime();
            if (map != null) {
                Long value = map.get(userId);
                if (value == null) {
                    value = 0L;
                }
                return value;
            }
        }
        return 0;
    }
}
