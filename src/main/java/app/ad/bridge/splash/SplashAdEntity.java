/*
 * Declares a subtype of BaseDrawEntity that adds no fields or behavior.
 */
package app.ad.bridge.splash;

import ad.splash.BaseDrawEntity;

public class SplashAdEntity extends BaseDrawEntity {

}
