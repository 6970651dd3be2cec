// Stand-in for the Leyou FusionAd SDK's InterstitialAd: shown over the activity, it reports show and then
// close, as a user who closes it at once.
package com.leyou.fusionsdk.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final InterstitialAdListener listener;
    private boolean shown;

    public InterstitialAd(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public int getEcpm() {
        return 100;
    }

    public boolean isValid() {
        return !shown;
    }

    public void show(Activity activity) {
        shown = true;
        listener.onAdShow();
        new Handler(Looper.getMainLooper()).post(listener::onAdClosed);
    }
}
