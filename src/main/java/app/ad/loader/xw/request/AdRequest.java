/*
 * Builds the JSON body of an ad request from the slot's channel id, a new request id and a
 * snapshot of device and network state. Gson serializes it under the keys in the SerializedName
 * annotations. The field initializers of DeviceInfo and NetworkInfo run when an AdRequest is
 * constructed, so each request reads identifiers, screen metrics, connection type and carrier at
 * that moment. The static helpers turn the platform network type and carrier name into the integer
 * codes sent as connectionType and operatorType.
 */
package app.ad.loader.xw.request;

import android.os.Build;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.evveza.adreader.util.UpdateMarkUtil;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.net.YYNet;
import com.evveza.common.util.Util;
import static com.evveza.common.util.Util.Network.*;

import app.ad.data.AdData;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.core.PricingConfig;
import app.sdk.AdSdk;
import app.sdk.util.UserAgentUtil;

import java.util.UUID;

public class AdRequest extends AdData {
    @SerializedName("channelId")
    public String channelId;
    @SerializedName("requestId")
    public String requestId = UUID.randomUUID().toString().replace("-", "").toLowerCase();
    @SerializedName("device")
    public DeviceInfo device = new DeviceInfo();
    @SerializedName("network")
    public NetworkInfo network = new NetworkInfo();
    @SerializedName("secure")
    public int secure = 0;

    /**
     * Both arguments go to AdData; only the slot's channelId is copied here.
     */
    public AdRequest(@NonNull AdSlot apiSlot, @NonNull PricingConfig bridgeSlot) {
        super(apiSlot, bridgeSlot);
        channelId = apiSlot.channelId;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    /**
     * Every value is read when the object is created. The JSON keys come from the annotations, so
     * renaming a Java field does not change what is sent.
     */
    public static class DeviceInfo {
        @SerializedName("imei")
        public String imei;
        @SerializedName("ua")
        public String userAgent = UserAgentUtil.getUserAgent();
        @SerializedName("androidId")
        public String androidId = Util.Device.getAndroidID();
        @SerializedName("deviceType")
        public int deviceType = 1;
        @SerializedName("oaid")
        public String oaid = AdSdk.getOaid2();
        @SerializedName("model")
        public String model = Build.MODEL;
        @SerializedName("osType")
        public int osType = 1;
        @SerializedName("osVersion")
        public String osVersion = Build.VERSION.RELEASE;
        @SerializedName("screenHeight")
        public int screenHeight = YYScreenUtil.getHeight(AdSdk.getContext());
        @SerializedName("screenWidth")
        public int screenWidth = YYScreenUtil.getWidth(AdSdk.getContext());
        @SerializedName("vendor")
        public String vendor = Build.BRAND;
        /**
         * Copies vendor, which is already set because it is declared above. Moving this field
         * above vendor would be an illegal forward reference and would not compile.
         */
        @SerializedName("brand")
        public String brand = vendor;
        @SerializedName("ppi")
        public int ppi = YYScreenUtil.getDisplayMetrics(AdSdk.getContext()).densityDpi;
        @SerializedName("screenOrientation")
        public int screenOrientation = 1;
        @SerializedName("imsi")
        public String imsi = DeviceCache.getIMSI(AdSdk.getContext());
        @SerializedName("mac")
        public String mac;
        /**
         * Reads the Android id a second time instead of reusing androidId, so the two fields come
         * from separate calls.
         */
        @SerializedName("androididMd5")
        public String androidIdMd5 = YYUtils.md5(Util.Device.getAndroidID());
        /**
         * Likewise reads the IMSI again instead of reusing imsi.
         */
        @SerializedName("imsiMd5")
        public String imsiMd5 = YYUtils.md5(DeviceCache.getIMSI(AdSdk.getContext()));
        @SerializedName("bootMark")
        public String bootMark = Util.Device.getBootId();
        @SerializedName("updateMark")
        public String updateMark = UpdateMarkUtil.getUpdateMark(AdSdk.getContext());
    }

    /**
     * mcc, mnc and cellularId are never assigned in this class, so they stay null unless set
     * elsewhere. Longitude and latitude start at 0.0.
     */
    public static class NetworkInfo {
        @SerializedName("mcc")
        public String mobileCountryCode;
        @SerializedName("mnc")
        public String mobileNetworkCode;
        @SerializedName("cellularId")
        public String cellularId;
        @SerializedName("connectionType")
        public int connectionType = AdRequest.getConnectionType();
        @SerializedName("operatorType")
        public int operatorType = AdRequest.getOperatorType();
        @SerializedName("ip")
        public String ip = YYNet.getIp();
        @SerializedName("lon")
        public Double longitude = 0.0d;
        @SerializedName("lat")
        public Double latitude = 0.0d;
    }

    /**
     * Public entry used by NetworkInfo's initializer; it only delegates to the private mapping
     * below.
     */
    public static int getConnectionType() {
        return getNetworkType();
    }

    private static int getNetworkType() {
        // Maps the platform network type to the request's connection code. For example, WIFI gives
        // 100, ETHERNET 101 and 4G gives 4, while any type not listed gives 0.
        switch (Util.Network.getNetworkType()) {
            case NETWORK_4G:
                return 4;
            case NETWORK_5G:
                return 5;
            case NETWORK_3G:
                return 3;
            case NETWORK_2G:
                return 2;
            case NETWORK_ETHERNET:
                return 101;
            case NETWORK_WIFI:
                return 100;
            default:
                return 0;
        }
    }

    /**
     * Public entry used by NetworkInfo's initializer for the carrier code.
     */
    public static int getOperatorType() {
        return getNetOperator();
    }


    // Maps the carrier name (China Mobile, China Unicom, China Telecom) to its operator code
    private static int getNetOperator() {
        // The name must be non-null, because contains is called on it directly. The checks run in
        // order, so a name holding both the first and third markers returns 1, and a name with no
        // marker returns 0.
        String operatorName = DeviceCache.getNetworkOperatorName();
        if (operatorName.contains("移动")) {
            return 1;
        } else if (operatorName.contains("联通")) {
            return 3;
        } else if (operatorName.contains("电信")) {
            return 2;
        } else {
            return 0;
        }
    }
}
