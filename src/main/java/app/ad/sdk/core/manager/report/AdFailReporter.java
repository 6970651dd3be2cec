package app.ad.sdk.core.manager.report;

import android.text.TextUtils;

import com.evveza.common.YYLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.ad.sdk.core.config.AdSourceConfig;

/**
 * Keeps each source's run of failed loads, by placement id. A pool that cannot fill stops asking
 * the placements that keep failing.
 */
public class AdFailReporter {
    private static final String TAG = "AdFailReporter";
    /** Failed loads in a row after which a placement counts as blocked. */
    private static final int BLOCK_AFTER = 3;
    private static final Map<String, Integer> failsInRow = new ConcurrentHashMap<>();

    /**
     * Records one load result of the source; a filled load clears its run of failures.
     */
    public static void report(AdSourceConfig config, boolean failed) {
        if (config == null || config.info == null || TextUtils.isEmpty(config.info.placementId)) {
            return;
        }
        String key = config.info.placementId;
        int fails = failed ? failsInRow.getOrDefault(key, 0) + 1 : 0;
        failsInRow.put(key, fails);
        YYLog.logD(TAG, key + (failed ? " failed, " + fails + " in a row" : " filled"));
    }

    /** A source without a placement id cannot be asked at all. */
    public static boolean isKeyAllowed(String placementId) {
        return !TextUtils.isEmpty(placementId);
    }

    public static boolean isKeyBlocked(String placementId) {
        Integer fails = placementId == null ? null : failsInRow.get(placementId);
        return fails != null && fails >= BLOCK_AFTER;
    }

    /**
     * True while no placement is blocked, so the pools only keep reporting; once one is, a pool
     * short of ads starts leaving the blocked ones out.
     */
    public static boolean isReportEnabled() {
        for (Integer fails : failsInRow.values()) {
            if (fails >= BLOCK_AFTER) {
                return false;
            }
        }
        return true;
    }
}
