package ad.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import app.ads.sdk.ad.core.state.impl.ViewAd;
import app.ads.sdk.ad.view.feed.FeedAdCreatorListener;

/**
 * Splash presenter that takes a container and listener, renders into a context, and can move on to
 * another screen.
 */
public interface SplashAd3 extends ViewAd {

    void setSplashContainer(ViewGroup parent, SplashListener listener);

    void showAd3(Context context, FeedAdCreatorListener lister);

    /**
     * Implementations may finish the given activity after launching the intent.
     */
    void jumpToIntent(Intent intent, Activity activity);

}
