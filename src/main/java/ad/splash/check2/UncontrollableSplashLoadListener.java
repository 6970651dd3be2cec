package ad.splash.check2;

import app.ad.sdk.base.response.splash.SplashAdResponse;

/** Hears a splash ad that shows by itself (the pool cannot hold it back). */
public interface UncontrollableSplashLoadListener {

    void onAdLoaded(SplashAdResponse splashAd);
}
