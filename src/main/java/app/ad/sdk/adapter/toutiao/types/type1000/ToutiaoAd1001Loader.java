package app.ad.sdk.adapter.toutiao.types.type1000;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.mix.theater2.TheaterInsertAd;
import app.ad.insert2.InsertAdGroupListener;

/**
 * Toutiao ads of layout 1001, shown as the full-screen theater insert.
 */
public class ToutiaoAd1001Loader extends TheaterInsertAd {

    public ToutiaoAd1001Loader(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
