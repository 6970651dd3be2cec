// Stand-in for the HMS Ads Kit's NativeAd: a self-rendered image ad made from its request.
package com.huawei.hms.ads.nativead;

import android.net.Uri;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AppInfo;
import com.huawei.hms.ads.Image;
import com.huawei.hms.ads.VideoOperator;

import java.util.Collections;
import java.util.List;

public class NativeAd {

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    /** Creative type of a large image, as the SDK numbers them. */
    private static final int CREATIVE_LARGE_IMAGE = 2;

    private final String adId;
    final AdListener listener;
    private final VideoOperator videoOperator = new VideoOperator();

    NativeAd(String adId, AdListener listener) {
        this.adId = adId;
        this.listener = listener == null ? new AdListener() : listener;
    }

    public int getCreativeType() {
        return CREATIVE_LARGE_IMAGE;
    }

    public String getTitle() {
        return "广告" + adId;
    }

    public String getDescription() {
        return "广告位" + adId;
    }

    public String getCallToAction() {
        return "查看详情";
    }

    public Image getIcon() {
        return null;
    }

    public List<Image> getImages() {
        Uri uri = Uri.parse("http://ads.example/creative/" + adId + ".png");
        return Collections.singletonList(new Image(uri, 1280, 720));
    }

    public MediaContent getMediaContent() {
        return new MediaContent();
    }

    public VideoOperator getVideoOperator() {
        return videoOperator;
    }

    /** Null: the stand-in ad is not an app download ad. */
    public AppInfo getAppInfo() {
        return null;
    }

    public void destroy() {
    }
}
