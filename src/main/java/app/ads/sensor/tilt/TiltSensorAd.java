/*
 * Adds no members to RewardAdImpl and reuses that class unchanged under this package.
 */
package app.ads.sensor.tilt;

import ad.reward4.RewardAdImpl;

public class TiltSensorAd extends RewardAdImpl {
}
