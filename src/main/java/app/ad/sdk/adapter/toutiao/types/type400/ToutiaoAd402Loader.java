package app.ad.sdk.adapter.toutiao.types.type400;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.screen.ScreenDualAcrossStyle;
import app.ad.insert2.InsertAdGroupListener;

/**
 * Toutiao ads of layout 402, shown as the dual-across insert screen.
 */
public class ToutiaoAd402Loader extends ScreenDualAcrossStyle {

    public ToutiaoAd402Loader(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
