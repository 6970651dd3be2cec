package app.ads.spec.delta;

import ad.splash.BaseDrawEntity;

public class DeltaSpec extends BaseDrawEntity {
}
