/*
 * Host callbacks that receive a splash ad for binding and for showing.
 */
package ad.splash;

import ad.core2.AdEventListener;

public interface SplashAdHost extends AdEventListener {

    void bindSplashAd(SplashAd3 splashAd);

    void showSplashAd(SplashAd3 splashAd);

}
