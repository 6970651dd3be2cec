package app.ad.sdk.adapter.toutiao.types.type400;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.screen.ScreenDualVerticalStyle;
import app.ad.insert2.InsertAdGroupListener;

/**
 * Toutiao ads of layout 416, shown as the dual-vertical insert screen.
 */
public class ToutiaoAd416Loader extends ScreenDualVerticalStyle {

    public ToutiaoAd416Loader(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
