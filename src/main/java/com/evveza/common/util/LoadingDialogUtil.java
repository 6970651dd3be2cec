package com.evveza.common.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.SparseArray;

/** A blocking loading dialog per kind, shown while a reward video loads. */
public class LoadingDialogUtil {
    public static final int REWARD_LOADING = 1;
    private static final SparseArray<ProgressDialog> SHOWN = new SparseArray<>();

    /** The VIP flag keeps the same dialog; only its owner differs. */
    public static void showLoading(Activity activity, int kind, boolean vip) {
        if (activity == null || activity.isFinishing() || SHOWN.get(kind) != null) return;
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("加载中...");
        dialog.setCancelable(false);
        dialog.show();
        SHOWN.put(kind, dialog);
    }

    public static void hideLoading(Activity activity, int kind) {
        ProgressDialog dialog = SHOWN.get(kind);
        SHOWN.remove(kind);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
