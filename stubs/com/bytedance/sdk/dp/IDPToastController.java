// Stand-in for the Pangle short-drama (DP) SDK's IDPToastController: lets the app show the SDK's toasts.
package com.bytedance.sdk.dp;

import android.content.Context;

public abstract class IDPToastController {
    public boolean onToast(Context context, String msg, DPToastType type) {
        return false;
    }
}
