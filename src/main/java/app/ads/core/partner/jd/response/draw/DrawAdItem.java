package app.ads.core.partner.jd.response.draw;

import ad.interstitial2.InterstitialAdImpl;

public class DrawAdItem extends InterstitialAdImpl {
}
