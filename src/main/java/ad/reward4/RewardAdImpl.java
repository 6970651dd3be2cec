/*
 * Reward ad that plays in ApiRewardActivity: showAd hands the held ad and a callback object to
 * that activity and starts it from the SDK context. The activity reports back through the
 * callback, which supplies timing, volume and orientation and forwards play, close, completion,
 * pause, view binding and clicks into AdBase and the listener. The listener must be set with
 * setListener before showAd, because showAd registers it with AdBase at that moment.
 */
package ad.reward4;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evveza.api.ui.activity.ApiRewardActivity;

import app.sdk.AdSdk;
import app.ads.sdk.ad.base.material.AdBase;

import java.util.List;

public class RewardAdImpl extends AdBase<RewardAdListener> implements RewardAd {

    public RewardAdListener listener;

    @Override
    public void setListener(RewardAdListener adListener) {
        this.listener = adListener;
    }

    @Override
    public void performBehavior(Activity activity, int behavior) {
        super.performBehavior(activity, behavior);
        // Clears the paused flag that onPause sets, once a behavior has run.
        setPaused(false);
    }

    @Override
    public void showAd() {
        // Without a held ad nothing is launched and no listener is registered.
        if (ad == null) {
            return;
        }

        setInteractionListener(listener);

        // The ad and callback are handed to ApiRewardActivity.setPending before the launch at the
        // end.
        ApiRewardActivity.setPending(ad, new ApiRewardActivity.RewardCallback() {
            @Override
            public int getSkipDelaySeconds() {

                // The skip delay is read from ad.getCtaStyle(), or 0 without an ad.
                int time = ad!=null?ad.getCtaStyle():0;

                if (AdSdk.Debug.enabled) {
                    String message = "获取跳过展示时间: " + time;
                }
                return time;
            }

            @Override
            public int getCountdownSeconds() {

                int time;
                // The countdown is taken from ad.getPlatform() first, or 0 without an ad.
                time = ad!=null?ad.getPlatform():0;
                // fall back to the video duration in seconds
                if (time<=0) {
                    // The int cast applies before the division, so a duration of 15000 gives 15.
                    time = ad!=null?(int) ad.getDuration() / 1000:0;
                }

                if (AdSdk.Debug.enabled) {
                    String message = "获取倒计时时间: " + time;
                }
                return time;
            }

            @Override
            public float getVolume() {
                return volume;
            }
            @Override
            public int getOrientation() {
                return orientation;
            }

            @Override
            public void onReward() {
                // The reward itself goes through AdBase's handleReward.
                handleReward();
            }

            @Override
            public void onPlayStart() {

                if (listener != null) {
                    listener.onPlayStart();
                }

            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onPause(Activity activity) {
                // Pausing marks the ad paused and attaches the pausing activity as its context.
                setPaused(true);
                attachContext(activity);

            }

            @Override
            public void onVideoComplete() {

                if (listener != null) {
                    listener.onVideoComplete();
                }

            }

            @Override
            public void onViewsBound(View adContainer, List<View> clickViews) {
                bindRootView(adContainer);

                recordImpression(adContainer);
                registerViews(clickViews, 1);
            }

            @Override
            public void onClick(Activity activity, float downX, float downY) {
                RewardAdImpl.this.downX = downX;
                RewardAdImpl.this.downY = downY;
                // A tap is recorded with the up point equal to the down point.
                upX = downX;
                upY = downY;

                // The held ad runs its own behavior first; the listener hears of the click
                // afterwards.
                ad.handleBehavior(activity, ad.getBehavior());
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });

        Intent i = new Intent();
        i.setClass(AdSdk.getContext(), ApiRewardActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the start work when AdSdk.getContext() is not an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AdSdk.getContext().startActivity(i);
    }
}
