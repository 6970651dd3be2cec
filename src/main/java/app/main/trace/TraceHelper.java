package app.main.trace;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/** Writes the page trace of screens: which one was created, and whether it was restored. */
public class TraceHelper {

    private static final String TAG = "PageTrace";

    public static void traceCreate(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, activity.getClass().getSimpleName() + (savedInstanceState == null ? " created" : " restored"));
    }
}
