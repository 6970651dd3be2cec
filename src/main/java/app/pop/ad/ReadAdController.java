package app.pop.ad;

import android.app.Activity;

/**
 * The pop ad of the reading screen, shown once the last reader page is gone. A reading screen
 * installs its controller in {@link #instance}; this app has none, so it stays null and
 * AdActivityTracker skips it.
 */
public abstract class ReadAdController {
    public static ReadAdController instance;

    public abstract void showAd(Activity topActivity);

    public abstract void onActivityResumed(Activity activity);
}
