/*
 * Top-level response body as parsed from JSON: a list of ad items, a status code, a message and a
 * flag, all read through AdResponseAdapter.
 */
package ad.response.body;

import com.google.gson.annotations.SerializedName;

import app.ads.core.BaseAdData;
import app.sdk.ads.network.ad.response.body.item.AdItem;

import java.util.List;

public class AdResponse extends BaseAdData {
    @SerializedName("data")
    public List<AdItem> data;

    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    @SerializedName("flag")
    public boolean flag;
}
