package app.ad.sdk.core.loader.splash;

import android.view.ViewGroup;

import ad.core2.AdPresenter;
import app.sdk.ad.loader.base.handler.AdHandlerListener;
import app.sdk.ad.loader.group.AppAdGroup;

/**
 * Listener of the splash handler (SplashCheckAd): the handler events AdManager implements, plus
 * the splash's own steps the ad splash screen (AdSplashActivity) listens to. Each side overrides
 * only its own names.
 */
public interface AdSplashListener extends AdHandlerListener {

    /**
     * A splash ad is bound and about to be shown: the show starts.
     */
    default void onPrepare() {
        onAdStart();
    }

    default void onAdStart() {
    }

    /** The ad loaded, before it is shown. */
    default void onAdLoaded(AdPresenter response) {
    }

    /** The container the ad splash screen shows the ad in. */
    default ViewGroup getContainer() {
        return null;
    }

    @Override
    default ViewGroup getAdContainer() {
        return getContainer();
    }

    @Override
    default void onAdClicked() {
    }

    @Override
    default void onAdLoaded(AppAdGroup response) {
    }
}
