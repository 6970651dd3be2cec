package app.sdk.ad.platform.adapter.model;

import app.ad.contract.AdDataSource;

/**
 * A native ad of the own ad SDK, as the own SDK's renderers take it: the wrappers of its feed and
 * native ads.
 */
public interface SdkNativeAd extends AdDataSource {
}
