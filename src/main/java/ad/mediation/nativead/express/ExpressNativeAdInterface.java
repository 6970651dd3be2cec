/*
 * Splash ad contract that adds an interactivity query to SplashAd3.
 */
package ad.mediation.nativead.express;

import ad.splash.SplashAd3;

/**
 * 开屏广告 接口
 */
public interface ExpressNativeAdInterface extends SplashAd3 {

    boolean isInteractive();
}
