package app.ads.sdk.ad.view.feed;

import ad.sdk.view.base.NativeViewMarker;
import app.ad.base.view.splash.SplashNativeView;

/** Receives the view a splash ad was rendered into. */
public interface FeedAdCreatorListener extends NativeViewMarker {

    void onSplashView(SplashNativeView view);
}
