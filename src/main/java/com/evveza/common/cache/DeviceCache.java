package com.evveza.common.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import app.sdk.AdSdk;

/**
 * Device facts the ad requests carry. Ids an app may not read since Android 10 (IMEI, IMSI, MAC)
 * come back as the system hands them out to apps: empty, or the fixed placeholder MAC.
 */
public class DeviceCache {

    public static String getIMEI(Context context) {
        return "";
    }

    public static String getIMSI(Context context) {
        return "";
    }

    public static String getMacAddress() {
        return "02:00:00:00:00:00";
    }

    public static String getNetworkOperatorName() {
        TelephonyManager tm = (TelephonyManager) AdSdk.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
    }

    public static boolean isHuaWei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Version code of an installed package as text, or "" when it is not installed. */
    private static String versionCodeOf(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return String.valueOf(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getHMSCore(Context context) {
        return versionCodeOf(context, "com.huawei.hwid");
    }

    /** Huawei AppGallery. */
    public static String directGetAgVersionCode(Context context) {
        return versionCodeOf(context, "com.huawei.appmarket");
    }

    public static String getOppoAgVersionCode(Context context) {
        return versionCodeOf(context, "com.heytap.market");
    }

    public static String getVivoAgVersionCode(Context context) {
        return versionCodeOf(context, "com.bbk.appstore");
    }

    public static String getBrowserVersion(Context context) {
        return versionCodeOf(context, "com.android.chrome");
    }

    public static String getRomVersion() {
        return Build.DISPLAY;
    }

    public static String getPhysicalMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return String.valueOf(info.totalMem);
    }

    public static String getTotalSdMemory() {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(fs.getTotalBytes());
    }

    public static String getFreeSdMemory() {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(fs.getAvailableBytes());
    }

    private static Intent batteryStatus(Context context) {
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /** Battery level in percent, or -1 when unknown. */
    public static int getBatteryLeft(Context context) {
        Intent status = batteryStatus(context);
        if (status == null) return -1;
        int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    /** BatteryManager's BATTERY_STATUS_ value, or 1 (unknown). */
    public static int getBatteryState(Context context) {
        Intent status = batteryStatus(context);
        return status == null ? BatteryManager.BATTERY_STATUS_UNKNOWN
                : status.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
    }
}
