package app.ad.sdk.core.response.interstitial;

/** An interstitial the network renders from its own template, rather than from the app's layout. */
public interface TemplateInterstitialAd {
}
