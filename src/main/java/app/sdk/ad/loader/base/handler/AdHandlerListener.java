package app.sdk.ad.loader.base.handler;

import android.view.ViewGroup;

import ad.core2.AdPresenter;
import app.sdk.ad.loader.group.AppAdGroup;

/**
 * Listener of the stream and banner ad handlers (ScreenAdHandler, VideoBannerAdManager), as
 * AdManager implements it.
 */
public interface AdHandlerListener {

    ViewGroup getAdContainer();

    void onAdExposed();

    void onAdClose();

    void onError(int code, String message);

    void onAdClicked();

    void onAdLoaded(AppAdGroup response);

    /**
     * The handlers forward the presenter's onAdShown here; the presenters fire it on the SDK's
     * click, so it is the click.
     */
    default void onAdShown(AdPresenter ad) {
        onAdClicked();
    }
}
