/*
 * Builds the JSON body for one ad request: a random request id, the host app's identity, one
 * impression for the given slot, and a snapshot of the current device's identifiers, screen,
 * carrier and network state. Gson maps each field to the wire name in its SerializedName
 * annotation. The nested App, Device and CaidInfo objects fill themselves from field initializers
 * when the request is built, so their values reflect device state at that moment. Only the
 * slot-dependent parts (app id and impression) are set by the outer constructor.
 */
package ad.wave.request;

import android.os.Build;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.util.Util;
import static com.evveza.common.util.Util.Network.*;
import com.evveza.common.util.YYAppUtil;

import app.sdk.AdSdk;
import app.ads.core.PricingConfig;
import app.ad.data.AdData;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.core.util.DeviceIds;
import app.ads.core.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class WaveAdRequest extends AdData {

    /**
     * A random UUID with its four hyphens removed, giving 32 hex characters, so each request
     * object gets its own id.
     */
    @SerializedName("requestId")
    public String requestId = UUID.randomUUID().toString().replace("-", "").toLowerCase();

    @SerializedName("apiVersion")
    public String apiVersion = "1.0.0";

    @SerializedName("app")
    public App app = new App();

    @SerializedName("imp")
    public List<Impression> imp = new ArrayList<>();

    @SerializedName("device")
    public Device device = new Device();

    /**
     * Sent unchanged in every request; nothing in this class changes it after construction.
     */
    @SerializedName("timeout")
    public int timeout = 500;

    @Override
    public String getRequestId() {
        return requestId;
    }

    /**
     * Field initializers have already run when this body starts, so app, device and the empty imp
     * list exist and only need the slot values copied in.
     */
    public WaveAdRequest(@NonNull AdSlot apiSlot, @NonNull PricingConfig bridgeSlot) {
        super(apiSlot, bridgeSlot);
        this.app.appId = apiSlot.appId;
        Impression appImp = new Impression();
        appImp.adUnitId = apiSlot.adUnitId;
        appImp.adWidth = apiSlot.width;
        appImp.adHeight = apiSlot.height;
        // With bidding on and bidFloor 150 on the slot, the impression goes out with bidType 1 and
        // bidFloor 150.
        if (apiSlot.bidding) {
            // bidding slots also send their floor price
            appImp.bidType = 1;
            appImp.bidFloor = apiSlot.bidFloor;
        } else {
            // bidFloor is left at its int default of 0 here, so non-bidding impressions still send
            // a bidFloor of 0.
            appImp.bidType = 0;
        }
        // Exactly one impression is added per request, whatever the slot holds.
        imp.add(appImp);
    }

    public static int getCarrierId() {
        return resolveCarrier();
    }

    public static int getNetworkTypeId() {
        return resolveNetworkType();
    }

    /**
     * Maps the library's network constant to the code sent in networkType; for example WiFi gives
     * 6 and 4G gives 4.
     */
    private static int resolveNetworkType() {
        int nwtType;
        switch (Util.Network.getNetworkType()) {
            case NETWORK_ETHERNET:
                nwtType = 1;
                break;
            case NETWORK_WIFI:
                nwtType = 6;
                break;
            case NETWORK_5G:
                nwtType = 5;
                break;
            case NETWORK_4G:
                nwtType = 4;
                break;
            case NETWORK_3G:
                nwtType = 3;
                break;
            case NETWORK_2G:
                nwtType = 2;
                break;
            // Any type not listed, including an unknown or absent connection, is sent as 0.
            default:
                nwtType = 0;
                break;
        }
        return nwtType;
    }

    /**
     * Picks a carrier code from keywords in the cached operator name.
     */
    private static int resolveCarrier() {
        String operator = DeviceCache.getNetworkOperatorName();
        int carrier = 0;
        // Checks run in order and the first matching keyword wins, so a name holding both the
        // first and second keyword gives 1; no match leaves 0.
        if (operator.contains("移动")) {
            carrier = 1;
        } else if (operator.contains("联通")) {
            carrier = 2;
        } else if (operator.contains("电信")) {
            carrier = 3;
        }
        return carrier;
    }

    /**
     * Name, package and version are read through AdSdk.getContext() when the App object is
     * created, that is, once per request.
     */
    public static class App {

        @SerializedName("appID")
        public String appId;

        @SerializedName("appName")
        public String appName = YYAppUtil.getAppName(AdSdk.getContext());

        @SerializedName("packageName")
        public String packageName = YYAppUtil.getPackageName(AdSdk.getContext());

        @SerializedName("appVersion")
        public String appVersion = YYAppUtil.getAppVersionName(AdSdk.getContext());

    }

    public static class Impression {

        @SerializedName("adunitId")
        public String adUnitId;

        @SerializedName("bidType")
        public int bidType;

        @SerializedName("bidFloor")
        public int bidFloor;

        @SerializedName("adw")
        public int adWidth;

        @SerializedName("adh")
        public int adHeight;

        /**
         * Each impression always asks for a single ad; no code here changes this.
         */
        @SerializedName("adCount")
        public int adCount = 1;

    }

    public static class Device {

        /**
         * Runs after all field initializers below, so the Android id, IMEI, screen size and the
         * rest are already set; the two version codes have no initializer and stay null on devices
         * where isHuaWei() is false.
         */
        public Device() {
            if (DeviceCache.isHuaWei()) {
                coreVersionCode = DeviceCache.getHMSCore(AdSdk.getContext());
                channelVersionCode = DeviceCache.directGetAgVersionCode(AdSdk.getContext());
            }
        }

        @SerializedName("deviceType")
        public int deviceType = 0;

        @SerializedName("os")
        public int os = 2;

        @SerializedName("osv")
        public String osVersion = Build.VERSION.RELEASE;

        @SerializedName("adid")
        public String adId = DeviceIds.getAndroidId();

        /**
         * Hashes the same value read for adid above, so the two fields describe one identifier.
         */
        @SerializedName("adidMd5")
        public String adIdMd5 = DeviceUtil.md5(DeviceIds.getAndroidId());

        @SerializedName("imei")
        public String imei = DeviceIds.getImei();

        @SerializedName("imeiMd5")
        public String imeiMd5 = DeviceUtil.md5(DeviceIds.getImei());

        @SerializedName("oaid")
        public String oaid = DeviceIds.getOaid();

        @SerializedName("oaidMd5")
        public String oaidMd5 = DeviceUtil.md5(DeviceIds.getOaid());

        /**
         * Left empty in every request built here.
         */
        @SerializedName("idfa")
        public String idfa = "";

        @SerializedName("mac")
        public String mac = DeviceIds.getMac();

        @SerializedName("density")
        public float density = Util.Size.getDensity();

        @SerializedName("ppi")
        public int ppi = Util.Size.getDPI();

        @SerializedName("dvw")
        public int screenWidth = YYScreenUtil.getWidth(AdSdk.getContext());

        @SerializedName("dvh")
        public int screenHeight = YYScreenUtil.getHeight(AdSdk.getContext());

        /**
         * Both codes are computed fresh for each Device, so a network change between two requests
         * is reflected in the second one.
         */
        @SerializedName("carrier")
        public int carrier = getCarrierId();

        @SerializedName("networkType")
        public int networkType = getNetworkTypeId();

        @SerializedName("ip")
        public String ip = DeviceIds.getIp();

        @SerializedName("ua")
        public String userAgent = DeviceIds.getUserAgent();

        @SerializedName("make")
        public String make = Build.MANUFACTURER;

        @SerializedName("model")
        public String model = Build.MODEL;

        @SerializedName("brand")
        public String brand = Build.BRAND;

        @SerializedName("bootMark")
        public String bootMark = DeviceIds.getBootMark();

        @SerializedName("updateMark")
        public String updateMark = DeviceIds.getUpdateMark();

        /**
         * Sent as a nested object whose fields are all empty strings, since nothing in this class
         * fills them.
         */
        @SerializedName("caid")
        public CaidInfo caid = new CaidInfo();

        @SerializedName("verCodeOfCore")
        public String coreVersionCode;

        @SerializedName("verCodeOfChannel")
        public String channelVersionCode;

    }

    public static class CaidInfo {

        @SerializedName("bootTimeInSec")
        public String bootTimeInSec = "";

        @SerializedName("countryCode")
        public String countryCode = "";

        @SerializedName("language")
        public String language = "";

        @SerializedName("deviceName")
        public String deviceName = "";

        @SerializedName("model")
        public String model = "";

        @SerializedName("systemVersion")
        public String systemVersion = "";

        @SerializedName("machine")
        public String machine = "";

        @SerializedName("carrierInfo")
        public String carrierInfo = "";

        @SerializedName("memory")
        public String memory = "";

        @SerializedName("disk")
        public String disk = "";

        @SerializedName("sysFileTime")
        public String sysFileTime = "";

        @SerializedName("timeZone")
        public String timeZone = "";

        @SerializedName("initTime")
        public String initTime = "";

    }

}
