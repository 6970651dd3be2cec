package com.evveza.common.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Toasts of the ad SDK, always shown on the main thread. */
public class YYToast {

    /** duration is Toast.LENGTH_SHORT or LENGTH_LONG; the VIP flag does not change the toast. */
    public static void showToast(Context context, String msg, int duration, boolean vip) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, duration).show());
    }
}
