package app.ad.sdk.adapter.toutiao.types.type100;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.mix.splash.feed.VerticalSplashFeedAd;
import app.ad.insert2.InsertAdGroupListener;

/**
 * Toutiao ads of layout 102 (video), shown as the vertical splash card.
 */
public class ToutiaoAd102VideoLoader extends VerticalSplashFeedAd {

    public ToutiaoAd102VideoLoader(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
