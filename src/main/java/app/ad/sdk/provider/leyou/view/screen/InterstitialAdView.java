package app.ad.sdk.provider.leyou.view.screen;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.mix.splash.feed.VerticalSplashFeedAd;
import app.ad.insert2.InsertAdGroupListener;

/**
 * Leyou ads of layout 102 (video), shown as the vertical splash card.
 */
public class InterstitialAdView extends VerticalSplashFeedAd {

    public InterstitialAdView(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
