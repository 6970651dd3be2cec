package app.ad.sdk.business.pool.strategy;

import ad.rewardinsert.RewardAndInsertManager;

/** Pool of the enter-app pop (site 51): insert ads loaded the way the reward-and-insert pool loads them. */
public class PopAdStrategy extends RewardAndInsertManager {
}
