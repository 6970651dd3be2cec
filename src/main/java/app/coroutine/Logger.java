package app.coroutine;

import android.util.Log;

/**
 * The app's log: a message is written when its level (0 debug, 1 info, 2 warn, 3 error) is at
 * least {@link #level}. The several names of each level are the ones callers use.
 */
public final class Logger {
    /** Lowest level written; the app sets it at start. */
    public static int level = 0;

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        if (level <= 0) Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (level <= 1) Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        if (level <= 2) Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        if (level <= 3) Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable e) {
        if (level <= 3) Log.e(tag, String.valueOf(msg), e);
    }

    public static void d(String tag, String msg, Throwable e) {
        error(tag, msg, e);
    }

    public static void errorWithCause(String tag, String msg, Throwable e) {
        error(tag, msg, e);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable e) {
        error(tag, msg, e);
    }

    public static void logException(String tag, String msg, Throwable e) {
        error(tag, msg, e);
    }
}
