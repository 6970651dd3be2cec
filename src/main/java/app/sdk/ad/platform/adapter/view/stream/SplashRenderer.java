package app.sdk.ad.platform.adapter.view.stream;

import android.content.Context;

import ad.mix.splash.SplashMixAdView;
import ad.splash.SplashAd3;
import app.ads.sdk.ad.view.feed.FeedAdCreatorListener;

/**
 * Own-SDK splash ads (layouts 100, 101, 408): the splash inside the splash frame.
 */
public class SplashRenderer extends SplashMixAdView<SplashAd3> {

    public SplashRenderer(Context context, SplashAd3 splashAd, FeedAdCreatorListener listener) {
        super(context, splashAd, listener);
    }
}
