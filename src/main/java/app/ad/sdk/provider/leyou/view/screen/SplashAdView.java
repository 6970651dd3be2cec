package app.ad.sdk.provider.leyou.view.screen;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.mix.splash.feed.HorizontalSplashFeedAd;
import app.ad.insert2.InsertAdGroupListener;

/**
 * Leyou ads of layout 102, shown as the landscape splash card.
 */
public class SplashAdView extends HorizontalSplashFeedAd {

    public SplashAdView(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
