/*
 * Interstitial ad type produced by TrAdapter; adds nothing to InterstitialAdImpl.
 */
package app.ad.tr.model.interstitial;

import ad.interstitial2.InterstitialAdImpl;

public class TrInterstitialAd extends InterstitialAdImpl {
}
