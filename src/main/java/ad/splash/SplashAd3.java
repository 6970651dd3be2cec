/*
 * Contract for a splash ad view presenter. The host supplies a container and listener, asks for
 * rendering through showAd3, and hands navigation off through jumpToIntent.
 */
package ad.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import ad.core.state.impl.AdViewPresenter;
import app.ads.sdk.ad.view.feed.FeedAdCreatorListener;

public interface SplashAd3 extends AdViewPresenter {

    void setSplashContainer(ViewGroup parent, SplashListener listener);

    void showAd3(Context context, FeedAdCreatorListener lister);

    void jumpToIntent(Intent intent, Activity activity);


    /** The splash layout (100, 101, 408 ...) the ad is rendered in. */
    default int getSiteId() {
        // The site id is the layout value that setSplashType stores.
        return getLayout();
    }
}
