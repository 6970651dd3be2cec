package app.ad.api.partner.kdxf.model.interstitial;

import ad.interstitial2.InterstitialAdImpl;

/**
 * KDXF interstitial slot type; adds nothing, so all behaviour comes from InterstitialAdImpl.
 */
public class InterstitialSlotAd extends InterstitialAdImpl {

}
