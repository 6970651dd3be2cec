/*
 * Declares a subtype of RewardAdImpl that adds no fields or behavior.
 */
package app.ad.bridge.rewardvideo;

import ad.reward4.RewardAdImpl;

public class RewardVideoAdEntity extends RewardAdImpl {
}
