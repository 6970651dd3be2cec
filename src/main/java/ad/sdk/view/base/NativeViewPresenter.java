/*
 * Presenter contract: attach a NativeView, and later detach it.
 */
package ad.sdk.view.base;

import ad.sdk.view.NativeView;

public interface NativeViewPresenter {
    void attachView(NativeView view);

    void detachView();
}
