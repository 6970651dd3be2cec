/*
 * Vivo splash view that adds nothing to SplashMixAdView and passes its constructor arguments
 * straight to it.
 */
package app.ad.vivo.splash;

import android.content.Context;

import ad.splash.SplashAd3;
import app.ads.sdk.ad.view.feed.FeedAdCreatorListener;
import ad.mix.splash.SplashMixAdView;

public class VivoSplashAd extends SplashMixAdView<SplashAd3> {
    public VivoSplashAd(Context context, SplashAd3 nativeAd, FeedAdCreatorListener adListener) {
        super(context, nativeAd, adListener);
    }
}
