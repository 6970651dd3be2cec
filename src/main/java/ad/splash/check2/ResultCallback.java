/*
 * Callback that receives one SplashAd3 result through onResult.
 */
package ad.splash.check2;

import ad.splash.SplashAd3;

public interface ResultCallback {
    void onResult(SplashAd3 splashAd); }
