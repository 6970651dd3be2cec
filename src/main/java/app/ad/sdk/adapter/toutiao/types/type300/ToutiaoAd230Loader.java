package app.ad.sdk.adapter.toutiao.types.type300;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.banner2.BannerNormalStyle;
import app.ad.insert2.InsertAdGroupListener;

/**
 * Toutiao ads of layout 230, shown as the normal banner.
 */
public class ToutiaoAd230Loader extends BannerNormalStyle {

    public ToutiaoAd230Loader(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
