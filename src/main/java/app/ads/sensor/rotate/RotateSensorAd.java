/*
 * Adds no members to BaseDrawEntity and reuses that class unchanged under this package.
 */
package app.ads.sensor.rotate;

import ad.splash.BaseDrawEntity;

public class RotateSensorAd extends BaseDrawEntity {
}
