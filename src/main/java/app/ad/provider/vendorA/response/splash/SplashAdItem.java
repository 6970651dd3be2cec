/*
 * Interstitial result type for both loaders; adds nothing to InterstitialAdImpl.
 */
package app.ad.provider.vendorA.response.splash;

import ad.interstitial2.InterstitialAdImpl;

public class SplashAdItem extends InterstitialAdImpl {

}
