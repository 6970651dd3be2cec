package app.pay;

import android.app.Activity;

import app.account.LauncherHolder;
import app.coroutine.promise.AdFlow;
import app.base.mvp.ContextProvider;

/**
 * desc: 充值支付服务
 */
public interface PayService extends ContextProvider {

    /**
     * 使用支付宝SDK发起支付
     *
     * @param context      activity
     * @param orderInfo    支付宝订单信息字串
     * @param orderNo      用于查询充值状态的订单号
     */
    AdFlow<Boolean> payWithAlipaySdk(Activity context, String orderInfo, String orderNo);

    /**
     * 充值状态查询
     *
     * @param orderNo 支付申请返回的订单号
     */
    AdFlow<Boolean> checkRechargeStatus(String orderNo);

    /**
     * 使用支付宝手机客户端发起支付
     *
     * @param payInfo   支付宝订单信息字串(urlencode)
     * @param orderNo   用于查询充值状态的订单号
     * @param launcher  用于启动支付宝手机客户端并接收返回结果
     * @return 充值状态
     */
    AdFlow<Boolean> payWithAlipayApp(String payInfo, String orderNo, LauncherHolder launcher);
}
