// Stand-in for the Xiaomi MiMo ad SDK's NativeAdData: the texts and image of one native image ad.
package com.miui.zeus.mimo.sdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdData {
    /** Ad style of a large image, as the SDK numbers them. */
    private static final int STYLE_LARGE_IMAGE = 212;
    /** Ad type of an ad that opens a page, as the SDK numbers them. */
    private static final int TYPE_BROWSER = 1;

    private final String placeId;

    NativeAdData(String placeId) {
        this.placeId = placeId;
    }

    public String getTitle() {
        return "广告" + placeId;
    }

    public String getDesc() {
        return "广告位" + placeId;
    }

    public String getButtonText() {
        return "查看详情";
    }

    public String getIconUrl() {
        return "";
    }

    public List<String> getImageList() {
        return Collections.singletonList("http://ads.example/creative/" + placeId + ".png");
    }

    public String getVideoUrl() {
        return "";
    }

    public int getAdStyle() {
        return STYLE_LARGE_IMAGE;
    }

    public int getAdType() {
        return TYPE_BROWSER;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("price", 100L);
        return map;
    }

    public String getAppName() {
        return "";
    }

    public String getAppDeveloper() {
        return "";
    }

    public String getAppVersion() {
        return "";
    }

    public String getAppPermission() {
        return "";
    }

    public String getAppPrivacy() {
        return "";
    }

    public String getAppIntroduction() {
        return "";
    }
}
