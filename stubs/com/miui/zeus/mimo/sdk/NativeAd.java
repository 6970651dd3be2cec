// Stand-in for the Xiaomi MiMo ad SDK's NativeAd: loads one image ad made from the placement id, reporting
// show when the app registers its view and clicks when it is tapped.
package com.miui.zeus.mimo.sdk;

import android.view.View;

import com.miui.zeus.mimo.sdk.base.BaseAd;

public class NativeAd extends BaseAd {

    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdData data);

        void onAdLoadFailed(int code, String msg);
    }

    public interface NativeAdInteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdClosed();

        void onRenderFail(int code, String msg);
    }

    public void load(String placeId, NativeAdLoadListener listener) {
        listener.onAdLoadSuccess(new NativeAdData(placeId));
    }

    public void registerAdView(View view, NativeAdInteractionListener listener) {
        view.setOnClickListener(v -> listener.onAdClick());
        listener.onAdShow();
    }
}
