/*
 * Reward video type TrAdapter produces; adds nothing to RewardAdImpl.
 */
package app.ad.tr.model.rewardvideo;

import ad.reward4.RewardAdImpl;

public class TrRewardVideoAd extends RewardAdImpl {
}
