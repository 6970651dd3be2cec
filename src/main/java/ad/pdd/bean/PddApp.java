/*
 * Carries the app part of a bid request, serialized by Gson under the @SerializedName keys. Name,
 * bundle and version are read when an instance is built, so AdSdk.getContext must already be set.
 */
package ad.pdd.bean;

import com.google.gson.annotations.SerializedName;
import com.evveza.common.util.YYAppUtil;

import app.sdk.AdSdk;

public class PddApp {
    @SerializedName("id")
    public String appId = "";

    @SerializedName("name")
    public String appName = YYAppUtil.getAppName(AdSdk.getContext());

    @SerializedName("bundle")
    public String bundleName = YYAppUtil.getPackageName(AdSdk.getContext());

    @SerializedName("version")
    public String appVersion = YYAppUtil.getAppVersionName(AdSdk.getContext());
}
