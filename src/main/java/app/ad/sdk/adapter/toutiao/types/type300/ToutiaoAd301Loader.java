package app.ad.sdk.adapter.toutiao.types.type300;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.banner2.BannerMixStyle;
import app.ad.insert2.InsertAdGroupListener;

/**
 * Toutiao ads of layout 301, shown as the single (203) banner.
 */
public class ToutiaoAd301Loader extends BannerMixStyle {

    public ToutiaoAd301Loader(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
