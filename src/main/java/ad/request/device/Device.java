/*
 * Collects device facts for the bid request in one constructor: screen size, DPI and density, OS
 * release, brand and model, user agent, IP, carrier, connection type, and device identifiers. Each
 * identifier is sent both plain and MD5-hashed. Two helper methods turn the operator name and the
 * network type into the numeric codes the request carries. A fresh Geo and a DeviceIds extension
 * are attached as separate objects.
 */
package ad.request.device;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.net.YYNet;
import com.evveza.common.util.Util;
import com.evveza.common.util.YYPhoneUtil;

import app.sdk.AdSdk;

import static com.evveza.common.util.Util.Network.*;

/**
 * 设备详细信息
 */
public class Device {
    @SerializedName("devicetype")
    public int deviceType;

    @SerializedName("make")
    public String make;

    @SerializedName("model")
    public String model;

    @SerializedName("os")
    public String os;

    @SerializedName("osv")
    public String osVersion;

    @SerializedName("h")
    public int height;

    @SerializedName("w")
    public int width;

    @SerializedName("ppi")
    public String ppi;

    @SerializedName("dpi")
    public String dpi;

    @SerializedName("density")
    public String density;

    @SerializedName("orientation")
    public String orientation;

    @SerializedName("ua")
    public String userAgent;

    @SerializedName("ip")
    public String ip;

    @SerializedName("geo")
    public Geo geo;

    @SerializedName("carrier")
    public String carrier;

    @SerializedName("connectiontype")
    public int connectionType;

    @SerializedName("did") //未加密的设备ID
    public String imei;

    @SerializedName("didmd5") //MD5加密的设备ID
    public String imeiMd5;

    @SerializedName("dpid") //未加密的设备平台ID
    public String androidId;

    @SerializedName("dpidmd5") //MD5加密的设备平台ID
    public String androidIdMd5;

    @SerializedName("mac") //未加密的MAC地址
    public String mac;

    @SerializedName("macmd5") //MD5加密的MAC地址
    public String macMd5;

    @SerializedName("boottime")
    public String bootTime;

    @SerializedName("bootmark")
    public String bootMark;

    @SerializedName("osupdatetime")
    public String osUpdateTime;

    @SerializedName("updatemark")
    public String updateMark;

    @SerializedName("ifa")
    public String ifa;

    @SerializedName("ext")
    public DeviceIds ext;

    /**
     * Every value is read at construction time, so a Device reflects the phone's state when the
     * request was built, not when it is sent.
     */
    public Device() {
        userAgent = YYPhoneUtil.getUserAgent(AdSdk.getContext(), AdSdk.getStatus());

        // Geo is created empty and nothing here sets it, so lat and lon go out as 0.0.
        geo = new Geo();
        ip = YYNet.getIp();
        // devicetype is always 4 and orientation is always "1", whatever the real screen
        // orientation.
        deviceType = 4; //手机
        os = "android";
        osVersion = Build.VERSION.RELEASE;
        // dpi and density are kept as the String forms of the numbers the helpers return.
        dpi = String.valueOf(Util.Size.getDPI());
        density = String.valueOf(Util.Size.getDensity());
        orientation = "1";
        height = YYScreenUtil.getHeight(AdSdk.getContext());
        width = YYScreenUtil.getWidth(AdSdk.getContext());
        carrier = getCarrier();
        connectionType = getConnectionType();

        imei = DeviceCache.getIMEI(AdSdk.getContext());
        // Each hash is computed from a second call to the same getter, not from the plain value
        // stored on the line before.
        imeiMd5 = YYUtils.md5(DeviceCache.getIMEI(AdSdk.getContext()));

        androidId = Util.Device.getAndroidID();
        androidIdMd5 = YYUtils.md5(Util.Device.getAndroidID());

        mac = DeviceCache.getMacAddress();
        macMd5 = YYUtils.md5(DeviceCache.getMacAddress());

        make = Build.BRAND;
        model = Build.MODEL;

        ext = new DeviceIds();
    }

    /**
     * Matches the operator's display name against four Chinese carrier names and returns that
     * carrier's network code. For example, a name containing 移动 yields "46000". The checks run in
     * order, so the first match wins.
     */
    public String getCarrier() {
        String carrier = DeviceCache.getNetworkOperatorName();
        if (carrier.contains("移动")) {
            return "46000";
        }
        if (carrier.contains("联通")) {
            return "46001";
        }
        if (carrier.contains("电信")) {
            return "46003";
        }
        if (carrier.contains("铁通")) {
            return "46020";
        }

        // Any other or empty operator name falls through to "0".
        return "0";
    }

    /**
     * Maps the SDK's network type to a connection code: ethernet 1, WiFi 2, unknown 3, and 2G, 3G,
     * 4G and 5G to 4, 5, 6 and 7.
     */
    public int getConnectionType() {
        switch (Util.Network.getNetworkType()) {
            case NETWORK_WIFI:
                return 2;
            case NETWORK_5G: //5G
                return 7;
            case NETWORK_4G: //4G
                return 6;
            case NETWORK_3G: //3G
                return 5;
            case NETWORK_2G: //2G
                return 4;
            case NETWORK_UNKNOWN: //未知
                return 3;
            case NETWORK_ETHERNET: //以太网
                return 1;
            // Any type not listed above, including no network, gives 0.
            default:
                return 0;
        }
    }
}
