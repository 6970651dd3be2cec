package app.ad.stat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The price percent each HTTP ad loader was last given, by position id, so a loader can read back
 * the scale it bids with.
 */
public class AdStatistics {
    private static final Map<String, Float> percents = new ConcurrentHashMap<>();

    public static void savePercent(String positionId, float percent) {
        if (positionId != null) {
            percents.put(positionId, percent);
        }
    }

    /**
     * 0 until a percent was saved for the position, so the caller falls back to its own default.
     */
    public static float getScale(String positionId) {
        Float percent = positionId == null ? null : percents.get(positionId);
        return percent == null ? 0f : percent;
    }
}
