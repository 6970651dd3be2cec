// Stand-in for the Leyou FusionAd SDK's SplashAd2Listener: results and events of a splash ad.
package com.leyou.fusionsdk.ads.splash;

public interface SplashAd2Listener {
    void onSplashAdLoad(SplashAd2 ad);

    void onError(int adType, int code, String msg);

    void onAdExposure();

    void onAdClicked();

    void onAdShow();

    void onAdClosed();
}
