package app.base.ad.core.load.listener;

import android.view.ViewGroup;

import ad.core2.AdPresenter;

/** The reader page that shows the page banner: it gives the container and hears the banner's states. */
public interface AdHandlerListener {

    ViewGroup getContainer();

    void onLoadStart();

    void onAdReady(AdPresenter ad);

    void onAdExposed();

    void onAdClose();

    void onError(int code, String message);
}
