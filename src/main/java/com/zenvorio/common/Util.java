package com.zenvorio.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.config.AppCoinConfig;
import app.service.ServiceLocator;

/**
 * App-wide static helpers. The callers reach the same helper under several group names
 * (Screen/screen/Dimens/Dp..., Json/JsonUtil, Time/DateUtil/TimeUtil, Money/Price, Numbers/Format),
 * so each group is a thin alias of one implementation.
 */
public class Util {

    private static Application app;
    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();

    public static final Screen screen = new Screen();
    public static final Keyboard keyboardUtil = new Keyboard();

    /** The running Application, taken from the framework so no init call is needed before use. */
    @SuppressLint("PrivateApi")
    public static Application getApp() {
        if (app == null) {
            try {
                app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("application not created yet", e);
            }
        }
        return app;
    }

    public static Context getContext() {
        return getApp();
    }

    /** Random int in [min, max]. */
    public static int randomInt(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    public static boolean isInstalled(String packageName) {
        try {
            getApp().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static class Screen {
        public static DisplayMetrics getDisplayMetrics() {
            return getApp().getResources().getDisplayMetrics();
        }

        public static int dp2px(float dp) {
            return (int) (dp * getDisplayMetrics().density + 0.5f);
        }

        public static int dpToPx(float dp) {
            return dp2px(dp);
        }

        public static int dp(float dp) {
            return dp2px(dp);
        }

        public static int getWidth() {
            return getDisplayMetrics().widthPixels;
        }

        public static int width() {
            return getWidth();
        }

        public static int getScreenHeight() {
            return getDisplayMetrics().heightPixels;
        }
    }

    public static class Dimens {
        public static int dp2px(float dp) {
            return Screen.dp2px(dp);
        }
    }

    public static class Dimen {
        public static int dp(float dp) {
            return Screen.dp2px(dp);
        }

        public static int dp2px(float dp) {
            return Screen.dp2px(dp);
        }
    }

    public static class Density {
        public static int dpToPx(float dp) {
            return Screen.dp2px(dp);
        }
    }

    public static class Dp {
        public static int toPx(float dp) {
            return Screen.dp2px(dp);
        }
    }

    public static class Units {
        public static int dpToPx(float dp) {
            return Screen.dp2px(dp);
        }
    }

    public static class Display {
        public static int dpToPx(float dp) {
            return Screen.dp2px(dp);
        }

        public static int getScreenWidth() {
            return Screen.getWidth();
        }
    }

    public static class Network {
        public static boolean isConnected() {
            ConnectivityManager cm = (ConnectivityManager) getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }

        public static boolean isAvailable() {
            return isConnected();
        }

        public static boolean isNetworkAvailable() {
            return isConnected();
        }

        /** "wifi", "2g".."5g", "unknown" or "none", as reported to BI. */
        @SuppressLint("MissingPermission")
        public static String getNetworkType() {
            ConnectivityManager cm = (ConnectivityManager) getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) return "none";
            if (info.getType() == ConnectivityManager.TYPE_WIFI) return "wifi";
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return "2g";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    return "3g";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4g";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5g";
                default:
                    return "unknown";
            }
        }
    }

    public static class Keyboard {
        public static void show(View view) {
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }

        public static void hide(View view) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        public void showKeyboard(View view) {
            show(view);
        }

        public void hideKeyboard(View view) {
            hide(view);
        }
    }

    public static class Json {
        public static String toJson(Object o) {
            return GSON.toJson(o);
        }

        public static <T> T fromJson(String json, Class<T> cls) {
            return GSON.fromJson(json, cls);
        }

        public static <T> T fromJson(String json, Type type) {
            return GSON.fromJson(json, type);
        }

        public static <T> T parse(String json, Class<T> cls) {
            return fromJson(json, cls);
        }
    }

    /** Lenient variant for stored values: bad or empty JSON gives null instead of an exception. */
    public static class JsonUtil {
        public static String toJson(Object o) {
            return GSON.toJson(o);
        }

        public static <T> T fromJson(String json, Class<T> cls) {
            return parseByClass(json, cls);
        }

        public static <T> T parseByClass(String json, Class<T> cls) {
            try {
                return GSON.fromJson(json, cls);
            } catch (RuntimeException e) {
                return null;
            }
        }

        public static <T> T parseByType(String json, Type type) {
            try {
                return GSON.fromJson(json, type);
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

    public static class Time {
        public static String formatNow(String pattern) {
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
        }

        /** "yyyy-MM-dd HH:mm:ss" from the server to "yyyy-MM-dd"; other text is shown as it is. */
        public static String format(String dateTime) {
            try {
                Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dateTime);
                return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(d);
            } catch (Exception e) {
                return dateTime;
            }
        }

        public static String formatDate(String dateTime) {
            return format(dateTime);
        }
    }

    public static class DateUtil {
        public static String formatNow(String pattern) {
            return Time.formatNow(pattern);
        }
    }

    public static class TimeUtil {
        public static String format(String dateTime) {
            return Time.format(dateTime);
        }
    }

    public static class Strings {
        public static String format(String format, Object... args) {
            return String.format(Locale.CHINA, format, args);
        }
    }

    /** Prices come in fen; shown in yuan without trailing zeros ("19.9", "30"). */
    public static class Money {
        public static String format(int fen) {
            return new java.math.BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
        }
    }

    public static class Price {
        public static String format(int fen) {
            return Money.format(fen);
        }
    }

    /** Follow/like counts: plain below 10000, else "1.2w". */
    public static class Numbers {
        public static String formatCount(long count) {
            if (count < 10000) return String.valueOf(count);
            return new java.math.BigDecimal(count).movePointLeft(4)
                    .setScale(1, java.math.RoundingMode.DOWN).stripTrailingZeros().toPlainString() + "w";
        }
    }

    public static class Format {
        public static String formatCount(long count) {
            return Numbers.formatCount(count);
        }
    }

    public static class Views {
        public static Activity getActivity(View view) {
            Context context = view.getContext();
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) return (Activity) context;
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }
    }

    public static class FileHelper {
        public static List<String> readLines(File file) {
            List<String> lines = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line;
                while ((line = reader.readLine()) != null) lines.add(line);
            } catch (IOException ignored) {
                // An unreadable file counts as empty.
            }
            return lines;
        }
    }

    public static class DeviceUtil {
        @SuppressLint("HardwareIds")
        public static String getAndroidId() {
            return Settings.Secure.getString(getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    public static class Device {
        public static boolean isHuawei() {
            return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
        }

        /** Some ROMs pad custom notification views; those from Android 12 on draw them edge to edge. */
        public static boolean shouldClearNotificationPadding() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
        }
    }

    /** Recharge routing: the coin page (RechargeActivity) while the coin feature is on, else the VIP page. */
    public static class Pay {
        public static boolean useCoinRecharge() {
            return ServiceLocator.INSTANCE.get(AppCoinConfig.class).getSwitchStatus() != 2;
        }

        public static boolean isCoinMode() {
            return useCoinRecharge();
        }

        public static boolean isVipEnabled() {
            return !useCoinRecharge();
        }
    }

    public static class Config {
        public static boolean isCoinRecharge() {
            return Pay.useCoinRecharge();
        }
    }
}
