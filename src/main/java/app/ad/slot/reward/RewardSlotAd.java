package app.ad.slot.reward;

import ad.reward4.RewardAdImpl;

/**
 * Reward slot type; adds nothing, so all behaviour comes from RewardAdImpl.
 */
public class RewardSlotAd extends RewardAdImpl {

}
