package app.ad.sdk.core.loader.splash;

import app.sdk.ad.loader.base.handler.AdHandlerListener;

/**
 * Listener of the splash handler (SplashCheckAd): the handler events AdManager implements, plus
 * the splash's own prepare step.
 */
public interface AdSplashListener extends AdHandlerListener {

    /**
     * A splash ad is bound and about to be shown.
     */
    default void onPrepare() {
    }
}
