// Stand-in for the Baidu Mobads SDK's SplashAd: loads at once; shown in the app's container it reports
// present, a click when tapped, and dismissal after its countdown.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.HashMap;

public class SplashAd {

    public interface OnFinishListener {
        void onFinishActivity();
    }

    private static final long COUNTDOWN_MS = 3000;

    private final Context context;
    private final SplashInteractionListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAd(Context context, String placeId, RequestParameters params, SplashInteractionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void load() {
        listener.onADLoaded();
        listener.onAdCacheSuccess();
    }

    public void show(ViewGroup container) {
        container.setOnClickListener(v -> listener.onAdClick());
        listener.onAdPresent();
        handler.postDelayed(listener::onAdDismissed, COUNTDOWN_MS);
    }

    public String getECPMLevel() {
        return "100";
    }

    public void setBidFloor(int bidFloor) {
    }

    /** Opens the app's next screen and lets the splash activity finish. */
    public void finishAndJump(Intent intent, OnFinishListener finishListener) {
        context.startActivity(intent);
        finishListener.onFinishActivity();
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    // Bidding results go to the real ad server only.
    public void biddingSuccess(String secondPrice) {
    }

    public void biddingFail(String reason, HashMap<String, Object> params) {
    }
}
