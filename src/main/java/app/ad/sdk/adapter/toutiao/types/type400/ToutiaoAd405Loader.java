package app.ad.sdk.adapter.toutiao.types.type400;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.screen.ScreenMixtureAcrossStyle;
import app.ad.insert2.InsertAdGroupListener;

/**
 * Toutiao ads of layout 405, shown as the mixture-across insert screen.
 */
public class ToutiaoAd405Loader extends ScreenMixtureAcrossStyle {

    public ToutiaoAd405Loader(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
