package app.ads.sensor.rotate;

import app.ads.sdk.core.draw.BaseDrawEntity;

/**
 * Adds nothing to BaseDrawEntity; every behaviour comes from the parent.
 */
public class RotateSensorAd extends BaseDrawEntity {
}
