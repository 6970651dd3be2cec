package com.mediation.sdk.ad.splash;

import java.util.List;

/**
 * Receives the splash ads an HTTP ad loader loaded, or an error code and message.
 */
public interface SplashAdListener {
    void onAdLoaded(List<SplashAd> ads);

    void onError(int code, String message);
}
