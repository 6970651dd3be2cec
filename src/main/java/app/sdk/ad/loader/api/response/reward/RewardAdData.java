package app.sdk.ad.loader.api.response.reward;

import ad.splash.BaseDrawEntity;

public class RewardAdData extends BaseDrawEntity {
}
