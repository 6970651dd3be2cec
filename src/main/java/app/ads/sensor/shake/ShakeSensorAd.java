/*
 * Adds no members to InterstitialAdImpl and reuses that class unchanged under this package.
 */
package app.ads.sensor.shake;

import ad.interstitial2.InterstitialAdImpl;

public class ShakeSensorAd extends InterstitialAdImpl {

}
