/*
 * Reward ad type that adds nothing and inherits all behavior from RewardAdImpl.
 */
package app.ad.model.reward;

import ad.reward4.RewardAdImpl;

public class RewardModel extends RewardAdImpl {

}
