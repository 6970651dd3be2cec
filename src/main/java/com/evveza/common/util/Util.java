package com.evveza.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.sdk.AdSdk;

/** The ad SDK's helpers, grouped by subject. They read the app context from AdSdk. */
public class Util {

    public static class Gson {
        private static final com.google.gson.Gson GSON = new com.google.gson.Gson();

        public static <T> T fromJson(String json, Class<T> type) {
            return GSON.fromJson(json, type);
        }

        public static <T> T fromJson(String json, Type type) {
            return GSON.fromJson(json, type);
        }

        public static String toJson(Object value) {
            return GSON.toJson(value);
        }

        /** Reads a bean from JSON text or from a map (such as a parsed "extra" object). */
        public static <T> T jsonToObjectByMapStr(Object mapOrJson, Class<T> type) {
            if (mapOrJson == null) return null;
            String json = mapOrJson instanceof String ? (String) mapOrJson : GSON.toJson(mapOrJson);
            return GSON.fromJson(json, type);
        }
    }

    public static class Network {
        public static final String NETWORK_WIFI = "wifi";
        public static final String NETWORK_5G = "5g";
        public static final String NETWORK_4G = "4g";
        public static final String NETWORK_3G = "3g";
        public static final String NETWORK_2G = "2g";
        public static final String NETWORK_ETHERNET = "ethernet";
        public static final String NETWORK_NO = "none";
        public static final String NETWORK_UNKNOWN = "unknown";

        @SuppressLint("MissingPermission")
        private static NetworkInfo activeInfo() {
            ConnectivityManager cm = (ConnectivityManager) AdSdk.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        }

        public static boolean isConnected() {
            NetworkInfo info = activeInfo();
            return info != null && info.isConnected();
        }

        public static boolean isWifiConnected() {
            NetworkInfo info = activeInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        }

        /** One of the NETWORK_ names. */
        public static String getNetworkType() {
            NetworkInfo info = activeInfo();
            if (info == null || !info.isConnected()) return NETWORK_NO;
            if (info.getType() == ConnectivityManager.TYPE_WIFI) return NETWORK_WIFI;
            if (info.getType() == ConnectivityManager.TYPE_ETHERNET) return NETWORK_ETHERNET;
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) return NETWORK_UNKNOWN;
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_NR:
                    return NETWORK_5G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return NETWORK_4G;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return NETWORK_2G;
                default:
                    return NETWORK_3G;
            }
        }
    }

    public static class Time {

        /**
         * Reads a daily counter stored as "yyyy-MM-dd_N": N when the date is today, else 0 (a new
         * day starts from zero).
         */
        public static int getValueOfCurrentDay(String record) {
            if (record == null) return 0;
            int split = record.lastIndexOf('_');
            if (split < 0 || !record.substring(0, split).equals(now("yyyy-MM-dd"))) return 0;
            try {
                return Integer.parseInt(record.substring(split + 1));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** A span of minutes as the app shows it, e.g. "30分钟", "2小时", "1小时30分钟". */
        public static String getTimeDesc(int minutes) {
            int hours = minutes / 60;
            int rest = minutes % 60;
            if (hours == 0) return rest + "分钟";
            return rest == 0 ? hours + "小时" : hours + "小时" + rest + "分钟";
        }

        public static String millis2String(long millis) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
        }

        private static String now(String pattern) {
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
        }
    }

    public static class Size {

        public static int getDPI() {
            return AdSdk.getContext().getResources().getDisplayMetrics().densityDpi;
        }

        public static float getDensity() {
            return AdSdk.getContext().getResources().getDisplayMetrics().density;
        }
    }

    public static class Device {

        @SuppressLint("HardwareIds")
        public static String getAndroidID() {
            String id = Settings.Secure.getString(AdSdk.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        }

        /** The kernel's boot id, which changes on every boot; "" where it cannot be read. */
        public static String getBootId() {
            try (BufferedReader reader = new BufferedReader(new FileReader("/proc/sys/kernel/random/boot_id"))) {
                String line = reader.readLine();
                return line == null ? "" : line.trim();
            } catch (Exception e) {
                return "";
            }
        }

        public static String getManufacturer() {
            return Build.MANUFACTURER;
        }

        public static String getModel() {
            return Build.MODEL;
        }

        public static String getVersionName() {
            return Build.VERSION.RELEASE;
        }
    }

    public static class App {

        public static Locale getCurrentLocale() {
            return AdSdk.getContext().getResources().getConfiguration().getLocales().get(0);
        }

        public static int getStatusBarHeight() {
            Context context = AdSdk.getContext();
            int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        }

        public static boolean isStatusBarVisible(Activity activity) {
            int flags = activity.getWindow().getAttributes().flags;
            return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
        }
    }
}
