/*
 * Supplies a Context and starts a payment from a pay-info string.
 */
package app.pay;

import android.content.Context;

import app.base.mvp.ContextProvider;

/**
 * desc: 微信支付处理器
 */
public interface PayHandler extends ContextProvider {

    void startPay(Context context, String payInfo);
}
