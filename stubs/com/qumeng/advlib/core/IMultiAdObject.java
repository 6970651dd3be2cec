// Stand-in for the Qumeng ad SDK's IMultiAdObject: an image ad made from its request, reporting exposure
// when the app binds its views, clicks when they are tapped, and a watched-through reward video when shown.
package com.qumeng.advlib.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class IMultiAdObject {

    public interface ADEventListener {
        void onADExposed();

        void onAdClick();

        void onAdFailed(String msg);
    }

    /** Material type of a large image, as the SDK numbers them. */
    private static final int MATERIAL_LARGE_IMAGE = 1;

    private final AdRequestParam param;

    private IMultiAdObject(AdRequestParam param) {
        this.param = param;
    }

    /** The SDK makes its ads; the stand-in makes them from the request. */
    public static IMultiAdObject create(AdRequestParam param) {
        return new IMultiAdObject(param);
    }

    public int getECPM() {
        return 100;
    }

    public int getMaterialType() {
        return MATERIAL_LARGE_IMAGE;
    }

    public int getInteractionType() {
        return 0;
    }

    public String getTitle() {
        return "广告" + param.getAdslotID();
    }

    public String getDesc() {
        return "广告位" + param.getAdslotID();
    }

    public String getAppLogoUrl() {
        return "";
    }

    public List<String> getImageUrls() {
        return Collections.singletonList("http://ads.example/creative/" + param.getAdslotID() + ".png");
    }

    public Pair<Integer, Integer> getMediaSize() {
        return new Pair<>(1280, 720);
    }

    /** No video: the stand-in ad is an image ad. */
    public View getVideoView(Context context) {
        return null;
    }

    public String getAppName() {
        return "";
    }

    public String getAppPackageName() {
        return "";
    }

    public AppInformation getAppInformation() {
        return new AppInformation();
    }

    public void bindEvent(ViewGroup container, List<View> clickViews, ADEventListener listener) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(view -> listener.onAdClick());
            }
        }
        listener.onADExposed();
    }

    public void showRewardVideo(Activity activity, AdRequestParam.ADRewardVideoListener listener) {
        Bundle bundle = new Bundle();
        listener.onAdShow(bundle);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onVideoComplete(bundle);
            listener.onReward(bundle);
            listener.onAdClose(bundle);
        });
    }

    // Bidding results go to the real ad server only.
    public void winNotice(int price) {
    }

    public void lossNotice(int price, String reason, String winner) {
    }

    public void destroy() {
    }
}
