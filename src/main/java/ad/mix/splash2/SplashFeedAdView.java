/*
 * Binds SplashMixAdView to SplashAd3 without overrides; the constructor only forwards the context,
 * ad and feed listener.
 */
package ad.mix.splash2;

import android.content.Context;

import ad.splash.SplashAd3;
import app.ads.sdk.ad.view.feed.FeedAdCreatorListener;
import ad.mix.splash.SplashMixAdView;

public class SplashFeedAdView extends SplashMixAdView<SplashAd3> {
    public SplashFeedAdView(Context context, SplashAd3 nativeAd, FeedAdCreatorListener listener) {
        super(context, nativeAd, listener);
    }
}
