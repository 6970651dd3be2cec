package app.ads.spec.beta;

import ad.interstitial2.InterstitialAdImpl;

public class BetaSpec extends InterstitialAdImpl {
}
