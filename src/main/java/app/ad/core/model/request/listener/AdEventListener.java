package app.ad.core.model.request.listener;

import android.app.Activity;
import android.content.Context;

import ad.core.model.AdResult;
import ad.core.state.AdExtra;
import ad.core2.AdPresenter;
import app.ad.sdk.base.slot.AdSlot;
import app.core.ad.base.load.reward.RewardCallback;

/**
 * A reward handler's callback as the screen-ad strategies (ScreenAdBase) write it: each reward
 * event reaches the strategy's name for it.
 */
public interface AdEventListener extends RewardCallback {

    @Override
    default void onLoadError(int code, String msg) {
        onShowError(code, msg);
    }

    /** The handler reports the network's click through onAdShown. */
    @Override
    default void onAdShown(AdPresenter ad) {
        onAdClick();
    }

    /** The reward event carries the screen's activity but no slot. */
    @Override
    default void onRewardReady(Activity activity, AdExtra extra) {
        onAdShow(activity, null);
    }

    @Override
    default void onFinish(boolean rewarded, boolean normalClose) {
        onAdClose(rewarded, normalClose);
    }

    default void onShowError(int code, String message) {
    }

    default void onAdClick() {
    }

    default void onAdShow(Context context, AdSlot slot) {
    }

    default void onAdClose(boolean show, boolean typeNormal) {
    }

    default void onAdLoad(AdResult result) {
    }
}
