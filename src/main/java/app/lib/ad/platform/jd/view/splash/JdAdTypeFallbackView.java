package app.lib.ad.platform.jd.view.splash;

import android.content.Context;

import ad.mix.splash.SplashMixAdView;
import ad.splash.SplashAd3;
import app.ads.sdk.ad.view.feed.FeedAdCreatorListener;

/**
 * JD splash ads (layouts 100, 101, 408): the network's splash inside the splash frame.
 */
public class JdAdTypeFallbackView extends SplashMixAdView<SplashAd3> {

    public JdAdTypeFallbackView(Context context, SplashAd3 splashAd, FeedAdCreatorListener listener) {
        super(context, splashAd, listener);
    }
}
