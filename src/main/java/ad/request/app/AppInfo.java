/*
 * Describes the host app for the bid request. The constructor fills name, version and package name
 * from the SDK context. It adds the HMS version only when the device cache reports a Huawei
 * device.
 */
package ad.request.app;

import com.google.gson.annotations.SerializedName;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.util.YYAppUtil;

import app.sdk.AdSdk;

public class AppInfo {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("ver")
    public String version;

    @SerializedName("bundle")
    public String bundle; //包名

    @SerializedName("cat")
    public String category;

    @SerializedName("storeurl")
    public String storeUrl;

    @SerializedName("appstoreversion")
    public String appStoreVersion;

    @SerializedName("hmsversion")
    public String hmsVersion;

    @SerializedName("publisher")
    public Publisher publisher;

    /**
     * id is not set here; BidRequest assigns it from the slot's appId afterwards. category,
     * storeUrl, appStoreVersion and publisher stay null, and Gson omits null fields by default.
     */
    public AppInfo() {
        name = YYAppUtil.getAppName(AdSdk.getContext());
        version = YYAppUtil.getAppVersionName(AdSdk.getContext());
        bundle = YYAppUtil.getPackageName(AdSdk.getContext());

        if (DeviceCache.isHuaWei()) {
            hmsVersion = DeviceCache.getHMSCore(AdSdk.getContext());
        }
    }
}
