/*
 * Declares a subtype of InterstitialAdImpl that adds no fields or behavior.
 */
package app.ad.bridge.interstitial;

import ad.interstitial2.InterstitialAdImpl;

public class InterstitialAdEntity extends InterstitialAdImpl {
}
