/*
 * Reuses InterstitialAdImpl as this package's interstitial type, adding no behavior.
 */
package ad.pdd.interstitial;

import ad.interstitial2.InterstitialAdImpl;

public class InterstitialAdapter extends InterstitialAdImpl {}
