package app.ad.gdt.view.ad100;

import android.content.Context;

import ad.mix.splash.SplashMixAdView;
import ad.splash.SplashAd3;
import app.ads.sdk.ad.view.feed.FeedAdCreatorListener;

/**
 * GDT splash ads (layouts 100, 101, 408): the network's splash inside the splash frame.
 */
public class FeedAdView extends SplashMixAdView<SplashAd3> {

    public FeedAdView(Context context, SplashAd3 splashAd, FeedAdCreatorListener listener) {
        super(context, splashAd, listener);
    }
}
