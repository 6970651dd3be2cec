package app.ad.sdk.base.response.splash;

import android.app.Activity;
import android.content.Intent;

import ad.splash.SplashAd3;

/** A splash ad the splash pool shows; it opens the next screen when it ends. */
public interface SplashAdResponse extends SplashAd3 {

    default void showSplash(Intent intent, Activity activity) {
        jumpToIntent(intent, activity);
    }
}
