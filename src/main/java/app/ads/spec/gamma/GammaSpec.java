package app.ads.spec.gamma;

import ad.reward4.RewardAdImpl;

public class GammaSpec extends RewardAdImpl {
}
