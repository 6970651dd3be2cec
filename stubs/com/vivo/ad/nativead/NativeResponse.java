// Stand-in for the vivo ad SDK's NativeResponse: a self-rendered image ad made from its request, reporting
// show when the app registers its views and clicks when the container is tapped.
package com.vivo.ad.nativead;

import android.view.View;

import java.util.Collections;
import java.util.List;

import com.vivo.ad.model.AppElement;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

public class NativeResponse {
    /** Material mode of a large image, as the SDK numbers them. */
    private static final int MATERIAL_LARGE_IMAGE = 3;

    private final String positionId;
    private final NativeAdListener listener;

    public NativeResponse(String positionId, NativeAdListener listener) {
        this.positionId = positionId;
        this.listener = listener;
    }

    public int getMaterialMode() {
        return MATERIAL_LARGE_IMAGE;
    }

    public int getPrice() {
        return 100;
    }

    public String getTitle() {
        return "广告" + positionId;
    }

    public String getDesc() {
        return "广告位" + positionId;
    }

    public String getIconUrl() {
        return "";
    }

    public List<String> getImgUrl() {
        return Collections.singletonList("http://ads.example/creative/" + positionId + ".png");
    }

    /** Null: the stand-in ad is not an app download ad. */
    public AppElement getAppMiitInfo() {
        return null;
    }

    public void registerView(VivoNativeAdContainer container, View adLogoView) {
        container.setOnClickListener(v -> listener.onClick(this));
        listener.onAdShow(this);
    }

    public void registerView(VivoNativeAdContainer container, View adLogoView, NativeVideoView videoView) {
        registerView(container, adLogoView);
    }

    // Bidding results go to the real ad server only.
    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int reason, int winPrice) {
    }
}
