// Stand-in for the Leyou FusionAd SDK's SplashAd2: a splash ad that, once shown in the app's container,
// reports show and exposure, a click when tapped, and closes after its countdown.
package com.leyou.fusionsdk.ads.splash;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd2 {
    private static final long COUNTDOWN_MS = 3000;

    private final SplashAd2Listener listener;
    private boolean shown;

    public SplashAd2(SplashAd2Listener listener) {
        this.listener = listener;
    }

    public int getEcpm() {
        return 100;
    }

    public boolean isValid() {
        return !shown;
    }

    public void showAd(ViewGroup container) {
        shown = true;
        container.setOnClickListener(v -> listener.onAdClicked());
        listener.onAdShow();
        listener.onAdExposure();
        new Handler(Looper.getMainLooper()).postDelayed(listener::onAdClosed, COUNTDOWN_MS);
    }
}
