/*
 * Empty subclass of BaseDrawEntity; adds no fields or methods.
 */
package app.sdk.ad.partner.template.spec.splash;

import ad.splash.BaseDrawEntity;

public class SplashSpec extends BaseDrawEntity {
}
