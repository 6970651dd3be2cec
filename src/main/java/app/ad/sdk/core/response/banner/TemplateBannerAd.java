package app.ad.sdk.core.response.banner;

/** A banner the network renders from its own template, rather than from the app's layout. */
public interface TemplateBannerAd {
}
