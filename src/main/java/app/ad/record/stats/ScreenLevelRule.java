package app.ad.record.stats;

import com.evveza.common.YYUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Which read-time levels already had their screen ad today. The set starts over when the day
 * changes.
 */
public class ScreenLevelRule {

    private static final Set<Integer> shownLevels = new HashSet<>();
    private static String day = "";

    public static synchronized boolean isLevelAvailable(int level) {
        return !today().contains(level);
    }

    public static synchronized void markLevelShown(int level) {
        today().add(level);
    }

    private static Set<Integer> today() {
        String now = YYUtils.getCurrDate("yyyy-MM-dd");
        if (!now.equals(day)) {
            day = now;
            shownLevels.clear();
        }
        return shownLevels;
    }
}
