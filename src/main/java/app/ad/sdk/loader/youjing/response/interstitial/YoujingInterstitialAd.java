package app.ad.sdk.loader.youjing.response.interstitial;

import ad.interstitial2.InterstitialAdImpl;

public class YoujingInterstitialAd extends InterstitialAdImpl {
}
