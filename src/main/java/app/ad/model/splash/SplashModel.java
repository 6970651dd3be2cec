/*
 * Splash ad type that adds nothing and inherits all behavior from SplashAdImpl.
 */
package app.ad.model.splash;

import app.ad.api.core.splash.SplashAdImpl;

public class SplashModel extends SplashAdImpl {

}
