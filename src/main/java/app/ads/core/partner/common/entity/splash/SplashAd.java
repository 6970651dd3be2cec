/*
 * Splash ad type that inherits interstitial-ad behaviour unchanged and adds no members.
 */
package app.ads.core.partner.common.entity.splash;

import ad.interstitial2.InterstitialAdImpl;

public class SplashAd extends InterstitialAdImpl {


}
