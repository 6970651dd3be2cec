package app.sdk.ad.platform.adapter.model;

import ad.core.base.NativeAdApi;

/**
 * An express ad of the own ad SDK (layout 900): the ad renders its own view (getView).
 */
public interface SdkExpressAd extends NativeAdApi {
}
