/*
 * Gson model of the JSON result string returned by the Alipay SDK. PayActions parses the SDK's
 * result text into it and, when the status is not the success value, reads only the nested
 * response's msg for the toast. The outer object holds the nested trade response and its sign and
 * sign_type. Every accessor reads or writes a field directly, with no validation, so missing keys
 * stay null.
 */
package app.pay;

import com.google.gson.annotations.SerializedName;

/**
 * desc: 支付宝支付响应结果
 */
public class AlipayResult {
    /**
     * Maps the alipay_trade_app_pay_response key. It is null when the result text lacks that
     * object, and PayActions checks for that case before using it.
     */
    @SerializedName(value = "alipay_trade_app_pay_response")
    private AlipayTradeAppPayResponse alipayTradeAppPayResponse;
    @SerializedName(value = "sign")
    private String sign;
    @SerializedName(value = "sign_type")
    private String signType;

    /**
     * Returns null when parsing found no nested response. Callers must check for null before
     * reading msg, as PayActions does.
     */
    public AlipayTradeAppPayResponse getAlipayTradeAppPayResponse() {
        return alipayTradeAppPayResponse;
    }

    /**
     * The signature value is stored as received; nothing in this class checks it.
     */
    public String getSign() {
        return sign;
    }

    public String getSignType() {
        return signType;
    }

    public void setAlipayTradeAppPayResponse(AlipayTradeAppPayResponse alipayTradeAppPayResponse) {
        this.alipayTradeAppPayResponse = alipayTradeAppPayResponse;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    /**
     * Fields of the nested trade response. Every value, including the amount and the timestamp,
     * stays a String, so Gson copies it unchanged with no numeric or date conversion.
     */
    public static class AlipayTradeAppPayResponse {
        @SerializedName(value = "code")
        private String code;
        @SerializedName(value = "msg")
        private String msg;
        @SerializedName(value = "app_id")
        private String appId;
        @SerializedName(value = "auth_app_id")
        private String authAppId;
        @SerializedName(value = "charset")
        private String charset;
        @SerializedName(value = "timestamp")
        private String timestamp;
        @SerializedName(value = "out_trade_no")
        private String outTradeNo;
        /**
         * Kept as text, so an amount such as "0.01" keeps its exact decimal form instead of
         * becoming a floating-point value.
         */
        @SerializedName(value = "total_amount")
        private String totalAmount;
        @SerializedName(value = "trade_no")
        private String tradeNo;
        @SerializedName(value = "seller_id")
        private String sellerId;

        public String getAppId() {
            return appId;
        }

        public String getAuthAppId() {
            return authAppId;
        }

        public String getCharset() {
            return charset;
        }

        public String getCode() {
            return code;
        }

        /**
         * Used by PayActions as the toast text when the SDK reports a status other than success.
         */
        public String getMsg() {
            return msg;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public String getSellerId() {
            return sellerId;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAuthAppId(String authAppId) {
            this.authAppId = authAppId;
        }

        public void setCharset(String charset) {
            this.charset = charset;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setOutTradeNo(String outTradeNo) {
            this.outTradeNo = outTradeNo;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }
    }
}
