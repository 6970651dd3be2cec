package ad.core.state;

import ad.core2.AdPresenter;

/**
 * Presenter lifecycle callbacks; onAdError carries only a code and message, no presenter.
 */
public interface AdPresenterListener {
    void onAdError(int errorCode, String errorMessage);

    void onAdLoaded(AdPresenter presenter);

    void onAdShown(AdPresenter presenter);

    void onAdClicked(AdPresenter presenter);

    void onAdFinished(AdPresenter presenter);

    void onDownloadTipsDialogShow();

    void onDownloadTipsDialogDismiss();

    void onStartDownload();

}
