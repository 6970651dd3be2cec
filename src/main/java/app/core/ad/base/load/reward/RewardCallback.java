package app.core.ad.base.load.reward;

import android.app.Activity;

import ad.core.state.AdExtra;
import ad.core2.AdPresenter;

/** What a screen hears of its reward video; it overrides the steps it acts on. */
public interface RewardCallback {

    /** No video could be loaded (30000 when offline). */
    default void onLoadError(int code, String msg) {
    }

    /** The video failed while showing. */
    default void onError(int code, String msg) {
    }

    default void onAdShown(AdPresenter ad) {
    }

    default void onAdExposed() {
    }

    /** The reward is granted. */
    default void onRewardReady(Activity activity, AdExtra extra) {
    }

    /** The video closed; rewarded tells whether the reward was granted. */
    default void onFinish(boolean rewarded, boolean normalClose) {
    }
}
