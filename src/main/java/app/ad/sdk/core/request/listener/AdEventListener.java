package app.ad.sdk.core.request.listener;

import android.app.Activity;
import android.content.Context;

import ad.core.state.AdExtra;
import ad.core2.AdPresenter;
import app.ad.sdk.base.slot.AdSlot;
import app.core.ad.base.load.reward.RewardCallback;
import app.sdk.ad.loader.group.AppAdGroup;

/**
 * A reward handler's callback as AdManager and the screen-ad helper write it. They name the
 * reward events in two ways; each reward event reaches both names, so a screen overrides
 * whichever it uses.
 */
public interface AdEventListener extends RewardCallback {

    @Override
    default void onLoadError(int code, String msg) {
        onRequestFailed(code, msg);
        onLoadFailed(code, msg);
    }

    /** The handler reports the network's click through onAdShown. */
    @Override
    default void onAdShown(AdPresenter ad) {
        onAdClicked();
    }

    /** The reward event carries the screen's activity but no slot. */
    @Override
    default void onRewardReady(Activity activity, AdExtra extra) {
        onSlotReady(activity, null);
        onShowed(activity, null);
    }

    @Override
    default void onFinish(boolean rewarded, boolean normalClose) {
        onReward(rewarded, normalClose);
        onClosed(rewarded, normalClose);
    }

    default void onRequestFailed(int code, String message) {
    }

    default void onLoadFailed(int code, String message) {
    }

    default void onAdClicked() {
    }

    default void onSlotReady(Context context, AdSlot slot) {
    }

    default void onShowed(Context context, AdSlot slot) {
    }

    default void onReward(boolean hasReward, boolean isInsert) {
    }

    default void onClosed(boolean isFinish, boolean normalClose) {
    }

    default void onAdLoaded(AppAdGroup response) {
    }

    default void onLoadSuccess(AdPresenter presenter) {
    }

    default void onAdDismiss() {
    }
}
