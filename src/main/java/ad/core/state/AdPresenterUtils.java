/*
 * Final holder of a static notifier that takes a presenter listener and a presenter.
 */
package ad.core.state;

import ad.core2.AdPresenter;

public final class AdPresenterUtils {
    public static void notifyAdResult(AdPresenterListener response, AdPresenter presenter) {
    }

}
