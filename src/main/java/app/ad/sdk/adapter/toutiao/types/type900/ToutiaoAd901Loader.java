package app.ad.sdk.adapter.toutiao.types.type900;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.mix.screenlive.HighLightScreenAd;
import app.ad.insert2.InsertAdGroupListener;

/**
 * Toutiao ads of layout 901, shown as the highlight screen.
 */
public class ToutiaoAd901Loader extends HighLightScreenAd<NativeAdApi> {

    public ToutiaoAd901Loader(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
