package app.sdk.ad.loader.api.response.banner;

import ad.interstitial2.InterstitialAdImpl;

public class BannerAdData extends InterstitialAdImpl {
}
