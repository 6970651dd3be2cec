// Stand-in for the Baidu Mobads SDK's NativeResponse: a self-rendered image ad made from its request,
// reporting exposure when the app registers or records its view and clicks when the views are tapped.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NativeResponse {

    public interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }

    public interface AdDownloadWindowListener {
        void adDownloadWindowShow();

        void adDownloadWindowClose();

        void onADPermissionShow();

        void onADPermissionClose();

        void onADPrivacyClick();

        void onADFunctionClick();
    }

    public interface AdShakeViewListener {
        void onDismiss();
    }

    public enum MaterialType {
        NORMAL, VIDEO, HTML
    }

    /** Action type of an ad that opens a page, as the SDK numbers them. */
    private static final int ACTION_TYPE_LANDING_PAGE = 1;

    private final String placeId;
    private final RequestParameters params;
    private AdInteractionListener interactionListener;
    private boolean exposed;

    NativeResponse(String placeId, RequestParameters params) {
        this.placeId = placeId;
        this.params = params;
    }

    public String getTitle() {
        return "广告" + placeId;
    }

    public String getDesc() {
        return "广告位" + placeId;
    }

    public String getBrandName() {
        return "广告" + placeId;
    }

    public String getActButtonString() {
        return "查看详情";
    }

    public String getIconUrl() {
        return "";
    }

    public String getImageUrl() {
        return "http://ads.example/creative/" + placeId + ".png";
    }

    public List<String> getMultiPicUrls() {
        return new ArrayList<>();
    }

    public int getMainPicWidth() {
        return params != null && params.getWidth() > 0 ? params.getWidth() : 1280;
    }

    public int getMainPicHeight() {
        return params != null && params.getHeight() > 0 ? params.getHeight() : 720;
    }

    public String getECPMLevel() {
        return "100";
    }

    public MaterialType getMaterialType() {
        return MaterialType.NORMAL;
    }

    public int getAdActionType() {
        return ACTION_TYPE_LANDING_PAGE;
    }

    public int getDownloadStatus() {
        return -1;
    }

    public String getPublisher() {
        return "";
    }

    public String getAppVersion() {
        return "";
    }

    public String getAppPackage() {
        return "";
    }

    public String getAppPermissionLink() {
        return "";
    }

    public String getAppPrivacyLink() {
        return "";
    }

    public String getAppFunctionLink() {
        return "";
    }

    public long getAppSize() {
        return 0;
    }

    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        interactionListener = listener;
        List<View> all = new ArrayList<>();
        if (clickViews != null) {
            all.addAll(clickViews);
        }
        if (creativeViews != null) {
            all.addAll(creativeViews);
        }
        for (View v : all) {
            v.setOnClickListener(view -> listener.onAdClick());
        }
        recordImpression(container);
    }

    public void recordImpression(View view) {
        if (!exposed && interactionListener != null) {
            exposed = true;
            interactionListener.onADExposed();
        }
    }

    public void setAdPrivacyListener(AdDownloadWindowListener listener) {
    }

    /** The shake prompt is a plain empty view here. */
    public View renderShakeView(int width, int height, AdShakeViewListener listener) {
        return null;
    }

    // Bidding results go to the real ad server only.
    public void biddingSuccess(String secondPrice) {
    }

    public void biddingFail(String reason, HashMap<String, Object> params) {
    }
}
