package app.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.zenvorio.common.Util;

/**
 * Shows short messages from any thread; the toast is always made on the main thread.
 */
public final class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void show(@StringRes int resId) {
        show(Util.getContext().getString(resId), Toast.LENGTH_SHORT);
    }

    /** duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG; an empty message shows nothing. */
    public static void show(String msg, int duration) {
        if (TextUtils.isEmpty(msg)) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(Util.getContext(), msg, duration).show();
        } else {
            MAIN.post(() -> Toast.makeText(Util.getContext(), msg, duration).show());
        }
    }
}
