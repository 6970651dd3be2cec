package app.ad.sdk.adapter.toutiao.types.type300;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.banner2.BannerDualStyle;
import app.ad.insert2.InsertAdGroupListener;

/**
 * Toutiao ads of layout 302, shown as the dual banner.
 */
public class ToutiaoAd302Loader extends BannerDualStyle {

    public ToutiaoAd302Loader(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
