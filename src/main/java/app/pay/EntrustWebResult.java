/*
 * Gson model for a WeChat entrust signing response. Each field maps one snake_case key, and every
 * accessor reads or writes it directly with no checks. Keys absent from the JSON stay null.
 */
package app.pay;

import com.google.gson.annotations.SerializedName;

/**
 * @describe: 微信支付签约结果
 */
public class EntrustWebResult {
    //公众账号ID
    @SerializedName("appid")
    private String appId;
    //商户号
    @SerializedName("mch_id")
    private String mchId;
    //随机字符串
    @SerializedName("nonce_str")
    private String nonceStr;
    //签约链接所需参数
    @SerializedName("pre_entrustweb_id")
    private String preEntrustwebId;
    //业务结果
    @SerializedName("result_code")
    private String resultCode;
    //返回状态码
    @SerializedName("return_code")
    private String returnCode;
    //返回信息
    @SerializedName("return_msg")
    private String returnMsg;
    //签名
    @SerializedName("sign")
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getMchId() {
        return mchId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    /**
     * Returns the pre_entrustweb_id value exactly as parsed, or null when the response omitted it.
     */
    public String getPreEntrustwebId() {
        return preEntrustwebId;
    }


    /**
     * Holds result_code, which is a separate field from return_code, so each must be read on its
     * own.
     */
    public String getResultCode() {
        return resultCode;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public String getSign() {
        return sign;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setPreEntrustwebId(String preEntrustwebId) {
        this.preEntrustwebId = preEntrustwebId;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
