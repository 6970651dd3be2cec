package app.ad.slot.splash;

import ad.splash.BaseDrawEntity;

/**
 * Splash slot type; adds nothing, so all behaviour comes from BaseDrawEntity.
 */
public class SplashSlotAd extends BaseDrawEntity {

}
