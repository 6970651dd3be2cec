/*
 * Splash ad type TrAdapter produces; adds nothing to BaseDrawEntity.
 */
package app.ad.tr.model.splash;

import ad.splash.BaseDrawEntity;

public class TrSplashAd extends BaseDrawEntity {
   
}
