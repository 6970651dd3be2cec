/*
 * Carries the device part of a bid request as Gson-serialized fields. Every initializer runs when
 * an instance is constructed, so the values are a snapshot taken at that moment, and
 * AdSdk.getContext must already be available for the screen size and IMEI lookups.
 */
package ad.pdd.bean;

import com.google.gson.annotations.SerializedName;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.net.YYNet;
import com.evveza.common.util.Util;

import app.ads.core.util.DeviceIds;
import app.ads.core.util.DeviceUtil;
import app.sdk.AdSdk;
import app.sdk.device.DeviceInfo;

public class PddDevice {
    @SerializedName("ua")
    public String userAgent = DeviceInfo.getUserAgent();

    @SerializedName("devicetype")
    public int deviceType = 1;

    @SerializedName("ip")
    public String ip = YYNet.getIp();

    @SerializedName("make")
    public String make = Util.Device.getManufacturer();

    @SerializedName("model")
    public String model = Util.Device.getModel();

    @SerializedName("os")
    public String os = "Android";

    /**
     * osVersion is filled from Util.Device.getVersionName, while os is always the fixed string
     * Android.
     */
    @SerializedName("osv")
    public String osVersion = Util.Device.getVersionName();

    @SerializedName("h")
    public int height = YYScreenUtil.getHeight(AdSdk.getContext());

    /**
     * Width and height are read once at construction, so a later rotation is not reflected in an
     * existing instance.
     */
    @SerializedName("w")
    public int width = YYScreenUtil.getWidth(AdSdk.getContext());

    @SerializedName("connectiontype")
    public int connectionType = 2;

    @SerializedName("carrier")
    public String carrier = DeviceCache.getNetworkOperatorName();

    /**
     * IMEI, Android ID and OAID are carried in this class only as MD5 digests, not as the raw
     * identifiers.
     */
    @SerializedName("imei_md5")
    public String imeiMd5 = YYUtils.md5(DeviceCache.getIMEI(AdSdk.getContext()));

    @SerializedName("androidid_md5")
    public String androidIdMd5 = YYUtils.md5(Util.Device.getAndroidID());

    @SerializedName("oaid_md5")
    public String oaidMd5 = DeviceUtil.md5(DeviceIds.getOaid());
}
