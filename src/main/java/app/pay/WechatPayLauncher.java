/*
 * Starts a WeChat payment by parsing a JSON pay-info string into WechatPayParams, copying its
 * fields into a PayReq and sending it through an IWXAPI created for the parsed app id.
 */
package app.pay;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvorio.common.Util;

import app.base.ToastUtil;

/**
 * desc: 微信支付服务
 */
public final class WechatPayLauncher {

    /**
     * Any exception, including a parse failure or a null result from fromJson, is caught and shown
     * as a failure toast, and no request is sent.
     */
    public static void launchWechatPay(PayHandler payHandler, Context context, String payInfo) {
        try {
            WechatPayParams wechatPayParams = Util.Json.fromJson(payInfo, WechatPayParams.class);
            // The API object is created with the app id from the payload, so the payload decides
            // which app registration is used.
            IWXAPI api = WXAPIFactory.createWXAPI(context, wechatPayParams.getAppId());
            PayReq request = new PayReq();
            request.appId = wechatPayParams.getAppId();
            request.partnerId = wechatPayParams.getPartnerId();
            request.prepayId = wechatPayParams.getPrepayId();
            request.nonceStr = wechatPayParams.getNonceStr();
            // The timestamp is passed on as the string that was parsed, with no numeric
            // conversion.
            request.timeStamp = wechatPayParams.getTimestamp();
            request.packageValue = wechatPayParams.getPackageValue();
            request.sign = wechatPayParams.getSign();
            // sendReq only hands the request to WeChat; the payment outcome is not handled here.
            api.sendReq(request);
        } catch (Exception e) {
            ToastUtil.show("支付失败：" + e.getMessage());
        }

    }
}
