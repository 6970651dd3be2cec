package app.pay;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * desc: 支付渠道定义
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PayChannel {

    /**
     * 支付宝支付
     */
    int TYPE_ALIPAY = 1;
    /**
     * 微信支付
     */
    int TYPE_WECHAT = 2;
}
