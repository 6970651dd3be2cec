package com.evveza.adreader.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** The device mark some ad networks ask for: when the app was last installed or updated. */
public class UpdateMarkUtil {

    /** The app's last update time in seconds, or "" when unknown. */
    public static String getUpdateMark(Context context) {
        try {
            long updated = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
            return String.valueOf(updated / 1000);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
