/*
 * Builds the serialized TgSsp request that the JD loader sends. The request has a Source part,
 * which describes the ad slot, and a Device part, which is filled from the current device, screen,
 * network and carrier. buildRequestBytes is the only public entry: it calls buildSource, then
 * buildDevice, and returns the encoded bytes without compression, so the caller must gzip them.
 */
package app.ad.loader.request;

import android.os.Build;

import com.jd.tg.rmp.pubs.TgSsp;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.net.YYNet;
import com.evveza.common.util.Util;
import static com.evveza.common.util.Util.Network.*;

import app.ad.sdk.base.slot.AdSlot;
import app.sdk.AdSdk;

public class JdRequestBuilder {

    private static TgSsp.Request.Device buildDevice() {
        if (AdSdk.AppDebug.debugMode) {
            StringBuilder builder = new StringBuilder();
            builder.append("ip: ").append(YYNet.getIp());
            builder.append("\nIdentifier:").append(AdSdk.getOaid2());
            builder.append("\nDeiviceId:").append(AdSdk.getOaid2());
            builder.append("\nBrand:").append(Build.BRAND);
            builder.append("\nModel:").append(Build.MODEL);
            builder.append("\nOsv:").append(Build.VERSION.RELEASE);
            builder.append("\nNetwork:").append(getNetworkType());
            builder.append("\nOperator:").append(getOperatorType());
            builder.append("\nWidth:").append(YYScreenUtil.getWidth(AdSdk.getContext()));
            builder.append("\nsetHeight:").append(YYScreenUtil.getHeight(AdSdk.getContext()));
            builder.append("\nPixelRatio:").append(YYScreenUtil.getDisplayMetrics(AdSdk.getContext()).densityDpi);
        }
        // Device fields are read again on every call; the OAID goes into both j0 and c0, and
        // network and operator values go through the local integer mappings below.
        return TgSsp.Request.Device.newBuilder()
                //请求ip
                .m0(YYNet.getIp())
                //标识码类型oaid
                .l0(TgSsp.IdentifierType.OAID)
                //oaid
                .j0(AdSdk.getOaid2())
                .c0(AdSdk.getOaid2())
                //安卓ID
                .W(Util.Device.getAndroidID())
                .e0(0)
                //品牌
                .Y(Build.BRAND)
                //设备型号
                .o0(Build.MODEL)
                //操作系统
                .v0("Android")
                //操作系统版本号
                .x0(Build.VERSION.RELEASE)
                //联网方式
                .q0(getNetworkType())
                //运营商
                .t0(getOperatorType())
                //宽
                .D0(YYScreenUtil.getWidth(AdSdk.getContext()))
                //高
                .i0(YYScreenUtil.getHeight(AdSdk.getContext()))
                //像素比
                .z0(YYScreenUtil.getDisplayMetrics(AdSdk.getContext()).densityDpi)
                //设备类型
                .u0(1)
                .build();
    }

    /**
     * Maps the utility's network constant to a small integer: 1 for Wi-Fi, the generation number
     * for 2G to 5G (so NETWORK_4G gives 4), and 0 for any other or unknown type.
     */
    private static int getNetworkType() {
        switch (Util.Network.getNetworkType()) {
            case NETWORK_4G:
                return 4;
            case NETWORK_3G:
                return 3;
            case NETWORK_2G:
                return 2;
            case NETWORK_5G:
                return 5;
            case NETWORK_WIFI:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Matches the cached carrier name by substring, checked in the order 移动 (1), 联通 (2), 电信 (3); a
     * name that matches none of them gives 0.
     */
    private static int getOperatorType() {
        String networkOperatorName = DeviceCache.getNetworkOperatorName();
        if (networkOperatorName.contains("移动")) {
            return 1;
        } else if (networkOperatorName.contains("联通")) {
            return 2;
        } else if (networkOperatorName.contains("电信")) {
            return 3;
        }
        return 0;
    }

    /**
     * The bytes returned here are not compressed; JdAdLoader gzips them before wrapping them in a
     * request body, as its Content-Encoding header requires.
     */
    public static byte[] buildRequestBytes(AdSlot apiAdSlot) {
        TgSsp.Request.Source source = buildSource(apiAdSlot);
        TgSsp.Request.Device device = buildDevice();
        return TgSsp.Request.newBuilder()
                .C(source)
                .y(device)
                .build().toByteArray();
    }

    private static TgSsp.Request.Source buildSource(AdSlot apiAdSlot) {
        // Type 1 slots ignore the slot's own size and always ask for 1080 by 1920 with C(true).
        // Every other type passes the slot's width and height with C(false); for example, adType 2
        // at 600 by 300 sends A("2"), I(600), z(300).
        if (apiAdSlot.adType == 1) {
            return TgSsp.Request.Source.newBuilder()
                    //代码位信息
                    .F(apiAdSlot.codeId)
                    .A(apiAdSlot.adType + "")
                    .D(true)
                    .I(1080)
                    .z(1920)
                    .C(true)
                    .build();
        }
        return TgSsp.Request.Source.newBuilder()
                //代码位信息
                .F(apiAdSlot.codeId)
                .A(apiAdSlot.adType + "")
                .D(true)
                .I(apiAdSlot.width)
                .z(apiAdSlot.height)
                .C(false)
                .build();
    }

}
