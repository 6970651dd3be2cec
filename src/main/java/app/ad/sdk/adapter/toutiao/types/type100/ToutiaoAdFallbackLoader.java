package app.ad.sdk.adapter.toutiao.types.type100;

import android.content.Context;

import ad.mix.splash.SplashMixAdView;
import ad.splash.SplashAd3;
import app.ads.sdk.ad.view.feed.FeedAdCreatorListener;

/**
 * Toutiao splash ads (layouts 100, 101, 408): the network's splash inside the splash frame.
 */
public class ToutiaoAdFallbackLoader extends SplashMixAdView<SplashAd3> {

    public ToutiaoAdFallbackLoader(Context context, SplashAd3 splashAd, FeedAdCreatorListener listener) {
        super(context, splashAd, listener);
    }
}
