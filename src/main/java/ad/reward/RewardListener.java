package ad.reward;

import ad.core.state.AdPresenterListener;

/**
 * Callbacks a rewarded ad sends to its caller, on top of the shared presenter events.
 */
public interface RewardListener extends AdPresenterListener {
    void onRewardError(int errorCode, String errorMsg);

    void onReward();

}
