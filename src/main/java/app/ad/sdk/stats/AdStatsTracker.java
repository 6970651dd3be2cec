package app.ad.sdk.stats;

import java.util.HashMap;

import app.sdk.AdSdk;

/**
 * Reports the app's own screens to the ad SDK's event log: the main screen's creation and every
 * pause of an app screen (AdActivityTracker tells which screens are the app's).
 */
public class AdStatsTracker {
    private static final AdStatsTracker INSTANCE = new AdStatsTracker();

    public static AdStatsTracker getInstance() {
        return INSTANCE;
    }

    public void onMainCreated() {
        AdSdk.reportEvent("main", "create", new HashMap<>());
    }

    public void onPaused() {
        AdSdk.reportEvent("main", "pause", new HashMap<>());
    }
}
