package com.zenvorio.qingcheng.user.recharge;

import android.content.Context;

/**
 * Opens the VIP purchase page, which is the recharge screen on its VIP tab (page 0), with the
 * same sign-in gate; no screen of its own. The paying screen's hash comes back with the payment
 * result, and closeWhenSuccess closes the page once paid.
 */
public final class RechargeVIPActivity {

    public static void start(Context context) {
        RechargeActivity.start(context, 0);
    }

    public static void start(Context context, int fromHash, boolean closeWhenSuccess) {
        RechargeActivity.startForPayment(context, 0, fromHash, closeWhenSuccess);
    }
}
