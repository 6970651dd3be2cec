/*
 * Static handler that RewardAdBase.onRewardClick delegates reward-ad clicks to.
 */
package ad.reward;

public final class RewardClickHelper {

    public static void handleClick(RewardAd rewardAd) {
        // no-op
    }
}
