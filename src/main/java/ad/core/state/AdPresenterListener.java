package ad.core.state;

import ad.core2.AdPresenter;

/**
 * Presenter lifecycle callbacks; onAdError carries only a code and message, no presenter. Three
 * events have a second name (loaded/rendered, clicked/exposed, finished/closed): a listener
 * overrides either name and hears the event, whichever name the ad calls.
 */
public interface AdPresenterListener {
    void onAdError(int errorCode, String errorMessage);

    default void onAdLoaded(AdPresenter presenter) {
        PresenterEvents.loaded(this, presenter);
    }

    default void onAdRendered(AdPresenter presenter) {
        PresenterEvents.loaded(this, presenter);
    }

    /** The ad was clicked (the networks report clicks here); listeners that only show may skip it. */
    default void onAdShown(AdPresenter presenter) {
    }

    default void onAdClicked(AdPresenter presenter) {
        PresenterEvents.exposed(this, presenter);
    }

    default void onAdExposed(AdPresenter presenter) {
        PresenterEvents.exposed(this, presenter);
    }

    default void onAdFinished(AdPresenter presenter) {
        PresenterEvents.finished(this, presenter);
    }

    default void onAdClosed(AdPresenter presenter) {
        PresenterEvents.finished(this, presenter);
    }

    void onDownloadTipsDialogShow();

    void onDownloadTipsDialogDismiss();

    void onStartDownload();

}
