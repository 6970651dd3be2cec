package app.ad.slot.splash;

import ad.interstitial2.InterstitialAdImpl;

/**
 * Splash slot type; adds nothing, so all behaviour comes from InterstitialAdImpl.
 */
public class SplashSlotAd extends InterstitialAdImpl {

}
