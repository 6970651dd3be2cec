package sdk.ad.api.loader.bx.response.splash;

import ad.interstitial2.InterstitialAdImpl;

/**
 * A BX ad loaded for an interstitial (insert) slot; all behaviour comes from InterstitialAdImpl.
 */
public class BXSplashAd extends InterstitialAdImpl {
}
