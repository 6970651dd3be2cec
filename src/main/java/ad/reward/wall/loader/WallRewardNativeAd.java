/*
 * Adapts a WallRewardSession to the RewardAdBase contract. Showing starts when a reward listener
 * is set: the session launches the wall activity, and its events map onto the base class's reward,
 * prepare, close and show hooks. Validity follows the session's live pool checks, and destroy
 * releases the session before the base cleanup. Most of the other lifecycle and bidding overrides
 * do nothing or return fixed values.
 */
package ad.reward.wall.loader;

import android.app.Activity;
import android.view.View;

import ad.reward.RewardAdBase;
import ad.reward.RewardListener;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.sdk.report.bidding.BiddingReportBean;
import ad.reward.wall.session.WallRewardSession;

public class WallRewardNativeAd extends RewardAdBase<WallRewardSession> {

    public WallRewardNativeAd(WallRewardSession nativeAd, AdSlot adSlot) {
        super(nativeAd, adSlot);
    }

    /**
     * Setting the listener also starts the show, and each call launches the wall activity again.
     * When the session is null, only the base listener is stored.
     */
    @Override
    public void setRewardListener(Activity activity, RewardListener rewardListener) {
        super.setRewardListener(activity, rewardListener);
        if (nativeAd == null) {
            return;
        }
        nativeAd.show(activity, new WallRewardSession.WallRewardEventListener() {
            @Override
            public void onReward() {
                notifyReward();
            }

            @Override
            public void onAdClick() {
                onPrepare();
            }

            @Override
            public void onAdClose() {
                WallRewardNativeAd.this.onAdClose();
            }

            @Override
            public void onAdExposed() {
                WallRewardNativeAd.this.onShow();
            }
        });
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.release();
        }
        super.destroy();
    }

    @Override
    public int getAdStatus() {
        return 0;
    }

    /**
     * Becomes false after release, because isAvailable then sees a null dispatcher.
     */
    @Override
    public boolean isValid() {
        if (nativeAd == null) {
            return false;
        }
        return nativeAd.isAvailable();
    }

    @Override
    public void attachView(View view) {

    }

    @Override
    public int getShowType() {
        return 0;
    }

    @Override
    public void prepareAd() {
    }

    @Override
    public void setAdStatus(int price) {
    }

    @Override
    public void pause() {
    }

    /**
     * Always false, whatever isValid returns.
     */
    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void resume() {

    }

    @Override
    public void startAd() {

    }

    @Override
    public void showAd2() {

    }

    @Override
    public void reportClickResult(int price, int code, String winAd, BiddingReportBean biddingReportBean) {

    }
}
