package app.ad.slot.splash;

import app.ad.mediation.core.splash.BaseDrawEntity;

/**
 * Splash slot type; adds nothing, so all behaviour comes from BaseDrawEntity.
 */
public class SplashSlotAd extends BaseDrawEntity {

}
