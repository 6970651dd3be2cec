// Stand-in for the Leyou FusionAd SDK's NativeAd: a self-rendered image ad made from its request, reporting
// show when the app registers its views and clicks when they are tapped. A code id naming an app ("-app-")
// gives a download ad with its app's name, version and permission and privacy pages.
package com.leyou.fusionsdk.ads.nativ;

import android.view.View;
import android.view.ViewGroup;

import com.leyou.fusionsdk.model.AdCode;
import com.leyou.fusionsdk.model.VideoOption;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {
    /** Creative type of a large image, as the SDK numbers them. */
    private static final int CREATIVE_LARGE_IMAGE = 3;
    /** Interaction type that opens a page, as the SDK numbers them. */
    private static final int INTERACTION_BROWSER = 1;
    /** Interaction type that downloads an app, as the SDK numbers them. */
    private static final int INTERACTION_DOWNLOAD = 2;

    private final AdCode code;
    private final NativeAdListener listener;

    public NativeAd(AdCode code, NativeAdListener listener) {
        this.code = code;
        this.listener = listener;
    }

    public int getCreativeType() {
        return CREATIVE_LARGE_IMAGE;
    }

    public int getInteractionType() {
        return isDownload() ? INTERACTION_DOWNLOAD : INTERACTION_BROWSER;
    }

    private boolean isDownload() {
        return code.getCodeId().contains("-app-");
    }

    public int getEcpm() {
        return 100;
    }

    public String getTitle() {
        return "广告" + code.getCodeId();
    }

    public String getDesc() {
        return "广告位" + code.getCodeId();
    }

    public String getButtonText() {
        return "查看详情";
    }

    public int getWidth() {
        return code.getImgAcceptedWidth();
    }

    public int getHeight() {
        return code.getImgAcceptedHeight();
    }

    public String getIconUrl() {
        return "";
    }

    public String getImageUrl() {
        return "http://ads.example/creative/" + code.getCodeId() + ".png";
    }

    public List<String> getImageUrls() {
        return new ArrayList<>();
    }

    public String getAdLogoUrl() {
        return "";
    }

    public String getAppName() {
        return isDownload() ? "应用" + code.getCodeId() : "";
    }

    public String getAppVersion() {
        return isDownload() ? "1.0.0" : "";
    }

    public String getPermissionsUrl() {
        return isDownload() ? "http://ads.example/app/" + code.getCodeId() + "/permissions.html" : "";
    }

    public String getPrivacyUrl() {
        return isDownload() ? "http://ads.example/app/" + code.getCodeId() + "/privacy.html" : "";
    }

    /** No video: the stand-in ad is an image ad. */
    public View getVideoView() {
        return null;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(view -> listener.onAdClicked(this));
            }
        }
        listener.onAdShow(this);
    }

    public void pauseVideo() {
    }

    public void resume() {
    }
}
