/*
 * Feed reward ad type that reuses the reward-ad implementation without adding members.
 */
package app.ads.core.partner.common.entity.feed;

import ad.reward4.RewardAdImpl;

public class FeedRewardAd extends RewardAdImpl {
}
