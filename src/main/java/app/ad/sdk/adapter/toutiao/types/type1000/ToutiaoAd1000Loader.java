package app.ad.sdk.adapter.toutiao.types.type1000;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.mix.theater2.TheaterBannerAd;
import app.ad.insert2.InsertAdGroupListener;

/**
 * Toutiao ads of layout 1000, shown as the theater banner.
 */
public class ToutiaoAd1000Loader extends TheaterBannerAd {

    public ToutiaoAd1000Loader(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
