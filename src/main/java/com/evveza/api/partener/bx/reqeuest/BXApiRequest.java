package com.evveza.api.partener.bx.reqeuest;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import app.ad.data.AdData;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.sdk.core.config.AdSourceInfo;
import app.ads.core.PricingConfig;
import app.ads.core.util.DeviceIds;
import app.ads.core.util.DeviceUtil;
import app.sdk.AdSdk;

/**
 * The BX bid request (OpenRTB style): one impression for the slot's BX placement, the app and the
 * device. The place code of the pricing (1 feed, 2 interstitial feed, 4 banner/insert, 6 video)
 * tells BX the ad format.
 */
public class BXApiRequest extends AdData {
    @SerializedName("id")
    public String id;
    @SerializedName("imp")
    public List<Imp> imps = new ArrayList<>();
    @SerializedName("app")
    public App app = new App();
    @SerializedName("device")
    public Device device = new Device();

    public BXApiRequest(AdSlot adSlot, PricingConfig pricingConfig) {
        super(adSlot, pricingConfig);
        id = getRequestId();
        AdSourceInfo info = adSlot.sourceConfig == null ? null : adSlot.sourceConfig.sourceInfo;
        Imp imp = new Imp();
        imp.id = id;
        imp.tagId = info == null ? "" : info.placeId;
        imp.bidFloor = info == null ? 0 : info.bidFloor;
        imp.place = pricingConfig.place;
        imp.count = info == null || info.adCount <= 0 ? 1 : info.adCount;
        imps.add(imp);
    }

    public static class Imp {
        @SerializedName("id")
        public String id;
        @SerializedName("tagid")
        public String tagId;
        @SerializedName("bidfloor")
        public int bidFloor;
        @SerializedName("place")
        public int place;
        @SerializedName("count")
        public int count;
    }

    public static class App {
        @SerializedName("name")
        public String name = "";
        @SerializedName("bundle")
        public String bundle = "";
        @SerializedName("ver")
        public String version = "";

        App() {
            Context context = AdSdk.getContext();
            bundle = context.getPackageName();
            name = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(bundle, 0);
                version = info.versionName;
            } catch (Exception ignored) {
                // keeps the empty version
            }
        }
    }

    public static class Device {
        @SerializedName("ua")
        public String userAgent = DeviceIds.getUserAgent();
        @SerializedName("ip")
        public String ip = DeviceIds.getIp();
        @SerializedName("make")
        public String make = Build.MANUFACTURER;
        @SerializedName("model")
        public String model = Build.MODEL;
        @SerializedName("os")
        public String os = "android";
        @SerializedName("osv")
        public String osVersion = Build.VERSION.RELEASE;
        @SerializedName("w")
        public int width;
        @SerializedName("h")
        public int height;
        @SerializedName("oaid")
        public String oaid = DeviceIds.getOaid();
        @SerializedName("androidid_md5")
        public String androidIdMd5 = DeviceUtil.md5(DeviceIds.getAndroidId());
        @SerializedName("imei_md5")
        public String imeiMd5 = DeviceUtil.md5(DeviceIds.getImei());

        Device() {
            DisplayMetrics metrics = AdSdk.getContext().getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
    }
}
