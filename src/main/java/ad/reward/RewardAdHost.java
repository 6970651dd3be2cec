/*
 * Host event listener that is given the reward ad to bind.
 */
package ad.reward;

import ad.core2.AdEventListener;

public interface RewardAdHost extends AdEventListener {

    void bindRewardAd(RewardAd rewardAd);
}
