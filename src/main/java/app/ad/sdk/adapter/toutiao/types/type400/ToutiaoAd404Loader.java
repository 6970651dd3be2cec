package app.ad.sdk.adapter.toutiao.types.type400;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.screen.ScreenHighLightStyle;
import app.ad.insert2.InsertAdGroupListener;

/**
 * Toutiao ads of layout 404, shown as the highlight insert screen.
 */
public class ToutiaoAd404Loader extends ScreenHighLightStyle {

    public ToutiaoAd404Loader(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
