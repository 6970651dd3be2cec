package com.evveza.common;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import com.evveza.common.util.Util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Small helpers of the ad SDK: dates, sizes, digests. */
public class YYUtils {

    /** Today as "yyyy-MM-dd", the day key of the daily counters. */
    public static String getSimpleDate() {
        return getCurrDate("yyyy-MM-dd");
    }

    public static String getCurrDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * Whether now lies between two times of day written as "HH:mm" or "HH:mm:ss"; an empty bound is
     * open.
     */
    public static boolean isInTime(String startTime, String endTime) {
        String now = getCurrDate("HH:mm:ss");
        boolean afterStart = startTime == null || startTime.isEmpty()
                || now.substring(0, Math.min(now.length(), startTime.length())).compareTo(startTime) >= 0;
        boolean beforeEnd = endTime == null || endTime.isEmpty()
                || now.substring(0, Math.min(now.length(), endTime.length())).compareTo(endTime) <= 0;
        return afterStart && beforeEnd;
    }

    public static boolean isCanParseInt(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String format(String pattern, Object... args) {
        return String.format(Locale.getDefault(), pattern, args);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /** The network name the ad server expects ("wifi", "4g", ...). */
    public static String getNetworkType() {
        return Util.Network.getNetworkType();
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static void sendEmptyMessageDelayed(Handler handler, int what, long delayMillis) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    /** Lower-case hex MD5 of the text; "" for null. */
    public static String md5(String text) {
        if (text == null) return "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
