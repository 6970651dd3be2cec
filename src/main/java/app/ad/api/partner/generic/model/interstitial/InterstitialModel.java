/*
 * Interstitial ad type that adds nothing and inherits all behavior from InterstitialAdImpl.
 */
package app.ad.api.partner.generic.model.interstitial;

import ad.interstitial2.InterstitialAdImpl;

public class InterstitialModel extends InterstitialAdImpl {

}
