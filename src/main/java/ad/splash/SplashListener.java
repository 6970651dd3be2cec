/*
 * Splash listener type that adds nothing beyond AdPresenterListener.
 */
package ad.splash;

import ad.core.state.AdPresenterListener;

public interface SplashListener extends AdPresenterListener {

}
