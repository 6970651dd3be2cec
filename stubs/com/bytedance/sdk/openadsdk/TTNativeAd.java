// Stand-in for the Pangle ad SDK's TTNativeAd: a self-rendered ad made from its request, reporting show
// when the app registers its views and clicks when they are tapped.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TTNativeAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    /** Large image, the SDK's TTAdConstant.IMAGE_MODE_LARGE_IMG. */
    private static final int IMAGE_MODE_LARGE_IMG = 3;
    /** Opens a page, the SDK's TTAdConstant.INTERACTION_TYPE_BROWSER. */
    private static final int INTERACTION_TYPE_BROWSER = 3;

    final AdSlot slot;
    private TTAppDownloadListener downloadListener;

    TTNativeAd(AdSlot slot) {
        this.slot = slot;
    }

    public String getTitle() {
        return "广告" + slot.codeId;
    }

    public String getDescription() {
        return "广告位" + slot.codeId;
    }

    public String getButtonText() {
        return "查看详情";
    }

    public int getImageMode() {
        return IMAGE_MODE_LARGE_IMG;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_BROWSER;
    }

    public TTImage getIcon() {
        return null;
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage("http://ads.example/creative/" + slot.codeId + ".png"));
    }

    /** No video: the stand-in ad is an image ad. */
    public View getAdView() {
        return null;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("price", 100);
        map.put("request_id", slot.codeId);
        map.put("creative_id", slot.codeId);
        return map;
    }

    public ComplianceInfo getComplianceInfo() {
        return new ComplianceInfo(getTitle());
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, AdInteractionListener listener) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(view -> listener.onAdClicked(view, this));
            }
        }
        if (creativeViews != null) {
            for (View v : creativeViews) {
                v.setOnClickListener(view -> listener.onAdCreativeClick(view, this));
            }
        }
        listener.onAdShow(this);
    }

    // Bidding results go to the real ad server only.
    public void win(Double price) {
    }

    public void loss(Double price, String reason, String winBidder) {
    }

    public void destroy() {
        downloadListener = null;
    }
}
