package app.ad.sdk.adapter.toutiao.types.type100;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.mix.splash.feed.HorizontalSplashFeedAd;
import app.ad.insert2.InsertAdGroupListener;

/**
 * Toutiao ads of layout 102, shown as the landscape splash card.
 */
public class ToutiaoAd102Loader extends HorizontalSplashFeedAd {

    public ToutiaoAd102Loader(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
