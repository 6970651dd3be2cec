package app.sdk.ad.platform.adapter.view.cover;

import android.content.Context;

import ad.mix.theater2.TheaterBannerAd;
import app.ad.insert2.InsertAdGroupListener;
import app.sdk.ad.platform.adapter.model.SdkNativeAd;

/**
 * Own-SDK ads of layout 1000, shown as the theater banner.
 */
public class Type1000Renderer extends TheaterBannerAd {

    public Type1000Renderer(Context context, SdkNativeAd nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
