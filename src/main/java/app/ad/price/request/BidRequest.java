/*
 * Builds the JSON body of an ad request, with wire names given by Gson SerializedName annotations.
 * The field values are gathered at construction from app, SDK and device helpers. The constructor
 * copies placement data from the AdSlot into the top-level fields and the impression size. The
 * nested AdInfo holds impression, app and device sections, whose initializers run once per
 * request. Static helpers map the network type to a numeric code and collect non-local IPv6
 * addresses per interface as JSON, and getUuid exposes the random request id that AdConfigLoader
 * passes to HttpClient.
 */
package app.ad.price.request;

import android.content.res.Configuration;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.net.YYNet;
import com.evveza.common.util.Util;
import static com.evveza.common.util.Util.Network.*;
import com.evveza.common.util.YYAppUtil;

import app.ad.AdContext;
import app.ads.core.PricingConfig;
import app.ad.data.AdData;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.core.util.DeviceIds;
import app.sdk.AdSdk;
import app.reward.cache.AppListCache;
import app.sdk.util.UserAgentUtil;
import androidx.annotation.Nullable;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class BidRequest extends AdData {
    public static String defaultTag = "";
    @SerializedName("id")
    public String requestUuid = UUID.randomUUID().toString().replace("-", "");
    @SerializedName("platId")
    public int platId = 7;
    @SerializedName("appId")
    public String appId = YYAppUtil.getPackageName(AdContext.getContext());
    /**
     * channelId and srcChannelId below are both filled from AdSdk.getChannelId2().
     */
    @SerializedName("channelId")
    public String channelId = AdSdk.getChannelId2();
    @SerializedName("version")
    public String versionName = YYAppUtil.getAppVersionName(AdContext.getContext());
    @SerializedName("verCode")
    public int versionCode = YYAppUtil.getAppVersionCode(AdContext.getContext());
    @SerializedName("oaid")
    public String oaid = AdSdk.getOaid2();
    @SerializedName("deviceId")
    public String deviceId = AdSdk.getDeviceId2();
    @SerializedName("ip")
    public String ip = YYNet.getIp();
    @SerializedName("userId")
    public String userId = AdSdk.getUserId2();
    @SerializedName("srcChannelId")
    public String srcChannelId = AdSdk.getChannelId2();
    /**
     * Sent as "udid" but filled from AdSdk.getAppId().
     */
    @SerializedName("udid")
    public String udid = AdSdk.getAppId();
    @SerializedName("adInfo")
    public AdInfo adInfo;
    @SerializedName("placeId")
    public String placeId;
    @SerializedName("sId")
    public String sessionId;
    @SerializedName("siteId")
    public int siteId;
    @SerializedName("resId")
    public String resId;
    @SerializedName("requestId")
    public String requestId;
    @SerializedName("chapterId")
    public int chapterId;
    @SerializedName("extra2")
    public String extra;

    /**
     * The slot must be non-null, since its fields are read directly; the pricing config is only
     * handed on to AdData.
     */
    public BidRequest(@Nullable AdSlot mAdSlot, @Nullable PricingConfig pricingSlot) {
        super(mAdSlot, pricingSlot);
        // AdInfo is built after super returns, and creating it runs every app and device
        // initializer below, so each request carries current device readings.
        this.adInfo = new AdInfo();

        // The slot's ad code is sent as placeId, and its size becomes the impression w and h.
        placeId = mAdSlot.adCode;
        adInfo.impression.width = mAdSlot.width;
        adInfo.impression.height = mAdSlot.height;
        sessionId = mAdSlot.sessionId;
        siteId  = mAdSlot.siteId;
        // resRelayId is sent as text; for example, 12 becomes "12".
        resId = String.valueOf(mAdSlot.resRelayId);
        requestId = mAdSlot.requestId;
        chapterId = mAdSlot.currentChapter;
        // The task token travels in the field serialized as "extra2".
        extra = mAdSlot.taskToken;

        if (AdSdk.AppDebug.enabled) {
            String deviceSummary = "manufacturer: " + adInfo.device.make + " physical_memory_byte: " +
                    adInfo.device.memory + " harddisk_size_byte: " + adInfo.device.hardDisk
                    + " sdFreeSpace: " + adInfo.device.sdFreeSpace + " deviceStartSec: " + adInfo.device.deviceStartSec
                    + " hardwareMachine: " + adInfo.device.machine + " elapseTime: " + adInfo.device.elapseTime
                    + " sysCpuNum: " + adInfo.device.cpuCores + " romVersion: " + adInfo.device.romVersion
                    + " country: " + adInfo.device.country + " timeZone: " + adInfo.device.timezone
                    + " browserVersion: " + adInfo.device.browserVersion + " batteryState: " + adInfo.device.batteryState
                    + " battery: " + adInfo.device.batteryLevel;
        }
    }

    /**
     * The request id that AdConfigLoader passes to HttpClient.postAd with this request.
     */
    @Override
    public String getUuid() {
        return requestUuid;
    }

    /**
     * Groups the imp, app and device sections; each is created along with its owning AdInfo.
     */
    public static class AdInfo {
        @SerializedName("imp")
        public ImpInfo impression = new ImpInfo();
        @SerializedName("app")
        public AppInfo app = new AppInfo();
        @SerializedName("device")
        public DeviceInfo device = new DeviceInfo();

        /**
         * Width and height stay 0 until the BidRequest constructor copies them from the slot.
         */
        public static class ImpInfo {
            @SerializedName("h")
            public int height;
            @SerializedName("w")
            public int width;
        }

        /**
         * Bundle, name and version are read when the section is created; the other fields stay
         * null.
         */
        public static class AppInfo {
            @SerializedName("bundle")
            public String bundleId = YYAppUtil.getPackageName(AdContext.getContext());
            @SerializedName("name")
            public String appName = YYAppUtil.getAppName(AdContext.getContext());
            @SerializedName("ver")
            public String appVersion = YYAppUtil.getAppVersionName(AdContext.getContext());
            @SerializedName("gid")
            public String groupId;
            @SerializedName("publisher")
            public String publisher;
            @SerializedName("appscheme")
            public String appScheme;
            @SerializedName("appstoreversion")
            public String appStoreVersion;
        }

        /**
         * Every initializer here calls a system or SDK helper, so building a DeviceInfo takes a
         * snapshot of device state at that moment. Fields without initializers, such as idfa,
         * caid, lat and lon, keep their defaults of null or 0.
         */
        public static class DeviceInfo {
            @SerializedName("platform")
            public int platform = 2;
            @SerializedName("androidid")
            public String androidId = Util.Device.getAndroidID();
            /**
             * Each md5 field hashes the result of a separate call to the same source as its plain
             * companion field.
             */
            @SerializedName("androididmd5")
            public String androidIdMd5 = YYUtils.md5(Util.Device.getAndroidID());
            @SerializedName("devicetype")
            public int deviceType;
            @SerializedName("os")
            public String os = "android";
            @SerializedName("osv")
            public String osVersion = Build.VERSION.RELEASE;
            @SerializedName("h")
            public int height = YYScreenUtil.getHeight(AdSdk.getContext());
            @SerializedName("w")
            public int width = YYScreenUtil.getWidth(AdSdk.getContext());
            @SerializedName("carrier")
            public String carrier = BidRequest.getCarrierCode();
            /**
             * Numeric code from getConnectionType below.
             */
            @SerializedName("connectiontype")
            public int connectionType = BidRequest.getConnectionType();
            @SerializedName("mac")
            public String mac = DeviceCache.getMacAddress();
            @SerializedName("macmd5")
            public String macMd5 = YYUtils.md5(DeviceCache.getMacAddress());
            @SerializedName("idfa")
            public String idfa;
            @SerializedName("idfamd5")
            public String idfaMd5;
            @SerializedName("model")
            public String model = Build.MODEL;
            @SerializedName("ua")
            public String userAgent = UserAgentUtil.getUserAgent();
            @SerializedName("imei")
            public String imei = DeviceCache.getIMEI(AdSdk.getContext());
            @SerializedName("imeimd5")
            public String imeiMd5 = YYUtils.md5(DeviceCache.getIMEI(AdSdk.getContext()));
            @SerializedName("oaid")
            public String oaid = AdSdk.getOaid2();
            @SerializedName("oaidmd5")
            public String oaidMd5 = YYUtils.md5(AdSdk.getOaid2());
            @SerializedName("idfv")
            public String idfv;
            @SerializedName("idfvmd5")
            public String idfvMd5;
            @SerializedName("ppi")
            public String ppi = String.valueOf(YYScreenUtil.getDisplayMetrics(AdSdk.getContext()).densityDpi);
            @SerializedName("density")
            public String density = String.valueOf(Util.Size.getDensity());
            /**
             * Always the value of the portrait constant, not the current orientation.
             */
            @SerializedName("orientation")
            public String orientation = String.valueOf(Configuration.ORIENTATION_PORTRAIT);
            @SerializedName("dpi")
            public String dpi = String.valueOf(Util.Size.getDPI());
            @SerializedName("brand")
            public String brand = Build.BRAND;
            @SerializedName("ipv4")
            public String ipv4 = YYNet.getIp();
            /**
             * JSON from getIpv6Json, which maps interface names to address lists.
             */
            @SerializedName("ipv6")
            public String ipv6 = BidRequest.getIpv6Json();
            @SerializedName("bootmark")
            public String bootMark = DeviceIds.getBootMark();
            @SerializedName("updatemark")
            public String updateMark = DeviceIds.getUpdateMark();
            @SerializedName("mac3")
            public String mac3;
            @SerializedName("mac4")
            public String mac4;
            @SerializedName("caid")
            public String caid;
            @SerializedName("updatetime")
            public String updateTime;
            @SerializedName("startuptime")
            public String startupTime;
            @SerializedName("boottime")
            public String bootTime;
            @SerializedName("aaid")
            public String aaid;
            @SerializedName("type")
            public int type;
            @SerializedName("devicename")
            public String deviceName;
            @SerializedName("devicenamemd5")
            public String deviceNameMd5;
            @SerializedName("lat")
            public int latitude;
            @SerializedName("lon")
            public int longitude;
            @SerializedName("language")
            public String language = Util.App.getCurrentLocale().getLanguage();
            @SerializedName("apiLevel")
            public int apiLevel = Build.VERSION.SDK_INT;
            /**
             * These four store and service version fields are filled only when their DeviceCache
             * brand check passes, and are null otherwise.
             */
            @SerializedName("vivostorever")
            public String vivoStoreVersion = DeviceCache.isVivo() ? DeviceCache.getVivoAgVersionCode(AdSdk.getContext()) : null;
            @SerializedName("oppostorever")
            public String oppoStoreVersion = DeviceCache.isOppo() ? DeviceCache.getOppoAgVersionCode(AdSdk.getContext()) : null;
            @SerializedName("vercodeofhms")
            public String hmsVersion = DeviceCache.isHuaWei() ? DeviceCache.getHMSCore(AdSdk.getContext()) : null;
            @SerializedName("vercodeofag")
            public String agVersion = DeviceCache.isHuaWei() ? DeviceCache.directGetAgVersionCode(AdSdk.getContext()) : null;

            /**
             * Package string taken from the shared AppListCache instance.
             */
            @SerializedName("applist")
            public String appList = AppListCache.getInstance().getMatchedPackageString();
            @SerializedName("make")
            public String make = Build.MANUFACTURER;
            @SerializedName("memory")
            public String memory = DeviceCache.getPhysicalMemory(AdSdk.getContext());
            @SerializedName("harddisk")
            public String hardDisk = DeviceCache.getTotalSdMemory();
            @SerializedName("browserVersion")
            public String browserVersion = DeviceCache.getBrowserVersion(AdSdk.getContext());
            /**
             * Display name of the default time zone in the default locale, not its ID.
             */
            @SerializedName("timezone")
            public String timezone = TimeZone.getDefault().getDisplayName();
            @SerializedName("sdFreeSpace")
            public String sdFreeSpace = DeviceCache.getFreeSdMemory();
            /**
             * Holds the boot instant in epoch milliseconds despite the name: for example,
             * 1,000,000 ms now minus 400,000 ms since boot gives "600000".
             */
            @SerializedName("deviceStartSec")
            public String deviceStartSec = String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime());
            @SerializedName("machine")
            public String machine = Build.DEVICE;
            /**
             * Milliseconds since boot, counting deep sleep, as elapsedRealtime reports them.
             */
            @SerializedName("elapseTime")
            public String elapseTime = String.valueOf(SystemClock.elapsedRealtime());
            /**
             * Processors available to the JVM at this moment.
             */
            @SerializedName("sysCpuNum")
            public int cpuCores = Runtime.getRuntime().availableProcessors();
            @SerializedName("romVersion")
            public String romVersion = DeviceCache.getRomVersion();
            @SerializedName("batteryState")
            public int batteryState = DeviceCache.getBatteryState(AdSdk.getContext());
            @SerializedName("battery")
            public int batteryLevel = DeviceCache.getBatteryLeft(AdSdk.getContext());
            /**
             * Country code of the default locale, which can be empty.
             */
            @SerializedName("country")
            public String country = Locale.getDefault().getCountry();
        }
    }

    /**
     * Translates the helper's network type into the numeric scale in the comment below, with
     * NETWORK_UNKNOWN mapped to 3.
     */
    private static int getConnectionType() {
        //0:unknwon, 1:non-mobile, 2:wifi, 3:unknown mobile, 4:2g, 5:3g, 6:4g, 7:5g
        int connectionType;
        switch (Util.Network.getNetworkType()) {
            case NETWORK_ETHERNET:
                connectionType = 1;
                break;
            case NETWORK_WIFI:
                connectionType = 2;
                break;
            case NETWORK_UNKNOWN:
                connectionType = 3;
                break;
            case NETWORK_2G:
                connectionType = 4;
                break;
            case NETWORK_3G:
                connectionType = 5;
                break;
            case NETWORK_4G:
                connectionType = 6;
                break;
            case NETWORK_5G:
                connectionType = 7;
                break;
            // Types outside the listed cases report 0.
            default:
                connectionType = 0;
        }
        return connectionType;
    }

    private static String getCarrierCode() {
        String carrier = "0";
        String operatorName = DeviceCache.getNetworkOperatorName();
        if (operatorName.contains("")) {
            carrier = "1";
        } else if (operatorName.contains("")) {
            carrier = "2";
        } else if (operatorName.contains("")) {
            carrier = "3";
        } else if (operatorName.contains("")) {
            carrier = "4";
        }
        return carrier;
    }

    /**
     * Serializes getIpv6Map as JSON; an empty map gives "{}", and an exception leaves the initial
     * value.
     */
    private static String getIpv6Json() {
        String result = "";
        try {
            Map<String, List<String>> interfaceIpv6Map = getIpv6Map();
            Gson gson = new Gson();
            result = gson.toJson(interfaceIpv6Map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns an empty map when the interface list cannot be read.
     */
    private static Map<String, List<String>> getIpv6Map() {
        Map<String, List<String>> ipv6Map = new HashMap<>();
        Enumeration<NetworkInterface> networkInterfaces;
        try {
            networkInterfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException se) {
            return ipv6Map;
        }
        // getNetworkInterfaces returns null when the machine has no interfaces, so the loop checks
        // for it.
        while (networkInterfaces != null && networkInterfaces.hasMoreElements()) {
            boolean isDown = false;
            NetworkInterface nif = networkInterfaces.nextElement();
            try {
                // If the up state cannot be read, the interface is treated as down and skipped.
                isDown = !nif.isUp();
            } catch (SocketException e) {
                e.printStackTrace();
                isDown = true;
            }
            //过滤无网状态的网络和虚拟网络接口
            if (isDown || nif.isVirtual()) {
                continue;
            }
            Enumeration<InetAddress> inetAddrs = nif.getInetAddresses();
            List<String> listIpv6 = new ArrayList<>();
            while (inetAddrs != null && inetAddrs.hasMoreElements()) {
                InetAddress ifAddress = inetAddrs.nextElement();
                // Addresses that are not IPv6 are skipped.
                if (!(ifAddress instanceof Inet6Address)) {
                    continue;
                }
                //过滤环路等本地IP
                if (ifAddress.isAnyLocalAddress() || ifAddress.isLinkLocalAddress() || ifAddress.isLoopbackAddress()) {
                    continue;
                }
                String address = ifAddress.getHostAddress();
                // Text from the first '%' on, the scope suffix, is dropped, but only when '%' is
                // not the first character.
                int end = address.indexOf('%');
                if (end > 0) {
                    address = address.substring(0, end);
                }
                listIpv6.add(address);
            }

            String name = nif.getName();
            // Interfaces with no name or no remaining address are left out of the map.
            if (TextUtils.isEmpty(name) || listIpv6.isEmpty()) {
                continue;
            }

            ipv6Map.put(name, listIpv6);
        }
        return ipv6Map;
    }

}
