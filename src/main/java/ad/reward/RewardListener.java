package ad.reward;

import ad.core.state.AdPresenterListener;

/**
 * Callbacks a rewarded ad sends to its caller, on top of the shared presenter events.
 */
public interface RewardListener extends AdPresenterListener {
    /** The video failed while showing; listeners may name it onVideoError. */
    default void onRewardError(int errorCode, String errorMsg) {
        onVideoError(errorCode, errorMsg);
    }

    default void onVideoError(int errorCode, String errorMsg) {
    }

    void onReward();

}
