// Stand-in for the Baidu Mobads SDK's ExpressInterstitialAd: loads at once; shown over the activity it
// reports exposure and then close, as a user who closes it at once.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class ExpressInterstitialAd {

    public interface InterAdDownloadWindowListener {
        void adDownloadWindowShow();

        void adDownloadWindowClose();

        void onADPermissionShow();

        void onADPermissionClose();

        void onADPrivacyClick();

        void onADPrivacyClose();
    }

    private ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String placeId) {
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(InterAdDownloadWindowListener listener) {
    }

    public void setDialogFrame(boolean dialogFrame) {
    }

    public void setBidFloor(int bidFloor) {
    }

    public void load() {
        if (listener != null) {
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        }
    }

    public void show(Activity activity) {
        if (listener != null) {
            listener.onADExposed();
            new Handler(Looper.getMainLooper()).post(listener::onAdClose);
        }
    }

    public String getECPMLevel() {
        return "100";
    }

    // Bidding results go to the real ad server only.
    public void biddingSuccess(String secondPrice) {
    }

    public void biddingFail(String reason, HashMap<String, Object> params) {
    }
}
