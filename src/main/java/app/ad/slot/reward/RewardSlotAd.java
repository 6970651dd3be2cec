package app.ad.slot.reward;

import app.ad.mediation.core.splash.BaseDrawEntity;

/**
 * Reward slot type; adds nothing, so all behaviour comes from BaseDrawEntity.
 */
public class RewardSlotAd extends BaseDrawEntity {

}
