package app.ad.model.touch;

import java.util.HashMap;
import java.util.Map;

/**
 * The day's reward-ad click counts per cp, kept by AdKvStore and valid for that day only.
 */
public class CacheData {
    public String date;
    public Map<String, Integer> cpCounts = new HashMap<>();
}
