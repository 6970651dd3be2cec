package app.ads.api.loader.pdd.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.ads.core.BaseAdData;

/**
 * The PDD bid reply: an error code and message, the ads, and on a refusal the seconds to wait
 * before asking again.
 */
public class PddAdData extends BaseAdData {
    @SerializedName("error_code")
    public int errorCode;
    @SerializedName("error_msg")
    public String errorMsg;
    @SerializedName("expire_seconds")
    public long expireSeconds;
    @SerializedName("ads")
    public List<PddBean> ads;
}
