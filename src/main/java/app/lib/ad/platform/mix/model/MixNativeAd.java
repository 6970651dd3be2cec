package app.lib.ad.platform.mix.model;

import ad.core.base.NativeAdApi;

/** A native ad of the mix (Noah) network, whose video plays in Noah's own media view. */
public interface MixNativeAd extends NativeAdApi {

    /** The Noah SDK's ad object, handed to its MediaView. */
    Object getNoahNativeAd();
}
