// Stand-in for the Leyou FusionAd SDK's InterstitialAdListener: results and events of an interstitial ad.
package com.leyou.fusionsdk.ads.interstitial;

public interface InterstitialAdListener {
    void onInterstitialAdLoad(InterstitialAd ad);

    void onError(int adType, int code, String msg);

    void onAdShow();

    void onAdClicked();

    void onAdClosed();
}
