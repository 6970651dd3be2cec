package app.ad.sdk.core.view.splash;

import android.view.ViewGroup;

import ad.splash.SplashListener;

/** A rendered splash ad: it goes into the splash screen's container, then shows. */
public interface SplashView {

    void attachContainer(ViewGroup container);

    /** Shows the splash; the listener hears its exposure, click and close. */
    void show(boolean visible, SplashListener listener);
}
