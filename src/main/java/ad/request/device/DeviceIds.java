/*
 * Extension block of device identifiers, sent under the device's "ext" key. The constructor fills
 * IMEI, Android ID, MAC, OAID, brand and app version, all unhashed. ipv6, mac3, mac4 and gid are
 * never assigned here, so they stay null.
 */
package ad.request.device;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.util.Util;
import com.evveza.common.util.YYAppUtil;

import app.sdk.AdSdk;

/**
 * 媒体扩展字段
 */
public class DeviceIds {
    @SerializedName("imei") //未加密的设备ID
    public String imei;

    @SerializedName("ipv6")
    public String ipv6;

    @SerializedName("mac3") //未加密的MAC3 地址
    public String mac3;

    @SerializedName("mac4") //未加密的MAC4 地址
    public String mac4;

    @SerializedName("androidid") //未加密的设备平台ID
    public String androidId;

    @SerializedName("oaid") //未加密的oaid
    public String oaid;

    @SerializedName("gid") //未加密的gid
    public String gid;

    @SerializedName("mac") //未加密的MAC地址
    public String mac;

    @SerializedName("ver") //app版本号
    public String versionName;

    @SerializedName("brand") //手机品牌
    public String make;

    /**
     * The IMEI, Android ID, MAC and brand are read again from the same sources Device uses, not
     * copied from a Device instance.
     */
    public DeviceIds() {
        imei = DeviceCache.getIMEI(AdSdk.getContext());
        androidId = Util.Device.getAndroidID();
        mac = DeviceCache.getMacAddress();
        oaid = AdSdk.getOaid2();
        make = Build.BRAND;
        versionName = YYAppUtil.getAppVersionName(AdSdk.getContext());
    }
}
