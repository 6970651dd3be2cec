/*
 * Gson model of the WeChat pay payload that WechatPayLauncher parses and copies field by field
 * into a PayReq. The JSON keys are the lowercase forms named in the annotations, such as prepayid
 * and noncestr. Fields whose key is missing stay null and are passed on as null.
 */
package app.pay;

import com.google.gson.annotations.SerializedName;

/**
 * desc: 微信支付请求参数
 */
public class WechatPayParams {

    @SerializedName(value = "prepayid")
    private String prepayId;
    @SerializedName(value = "appid")
    private String appId;
    @SerializedName(value = "partnerid")
    private String partnerId;
    /**
     * Mapped from the JSON key package, a Java keyword, so it is stored under a different field
     * name.
     */
    @SerializedName(value = "package")
    private String packageValue;
    @SerializedName(value = "noncestr")
    private String nonceStr;
    @SerializedName(value = "sign")
    private String sign;
    /**
     * Kept as a String because PayReq.timeStamp is a String and receives this value unchanged.
     */
    @SerializedName(value = "timestamp")
    private String timestamp;

    public String getAppId() {
        return appId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    /**
     * The signature is returned exactly as received; nothing here checks it.
     */
    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
