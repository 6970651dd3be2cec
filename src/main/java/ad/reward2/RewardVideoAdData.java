/*
 * Wraps an SDK RewardVideoAd as a RewardAdBase so the app can bid on it, show it and grant its
 * reward. Showing starts when setRewardListener is called: the base is given the activity and
 * listener, then the ad is shown and SDK callbacks are turned into onPrepare, onShow and
 * notifyReward. Bidding results go back to the SDK, as a win through setAdStatus or a loss through
 * reportClickResult. isValid judges expiry by the age of the ad info's create time.
 */
package ad.reward2;

import android.app.Activity;
import android.view.View;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.base.BaseAd;

import ad.reward.RewardAdBase;
import ad.reward.RewardListener;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.sdk.report.bidding.BiddingReportBean;

public class RewardVideoAdData extends RewardAdBase<RewardVideoAd> {

    public RewardVideoAdData(RewardVideoAd nativeAd, AdSlot adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public int getAdStatus() {
        // Always returns 0; status is not read back from the SDK, and setAdStatus only forwards.
        return 0;
    }

    @Override
    public void setAdStatus(int i) {
        // The same null guard appears in setRewardListener and reportClickResult, so a wrapper
        // without an SDK ad ignores these calls.
        if (nativeAd == null) {
            return;
        }
        // The given int is passed unchanged to the SDK win report.
        nativeAd.win(i);
    }

    @Override
    public void startAd() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public boolean isReady() {
        // Reports ready unconditionally; age is checked separately by isValid.
        return true;
    }

    @Override
    public void prepareAd() {

    }

    @Override
    public void setRewardListener(Activity activity, RewardListener listener) {
        // The base call runs before the ad is shown, so whatever it records is in place when the
        // callbacks below fire.
        super.setRewardListener(activity, listener);
        if (nativeAd == null) {
            return;
        }
        // Setting the listener is what displays the ad; startAd and showAd2 do nothing.
        nativeAd.showAd(activity, new RewardVideoAd.RewardVideoInteractionListener() {
            @Override
            public void onAdClick() {
                // A click is routed to onPrepare.
                onPrepare();
            }

            @Override
            public void onAdFailed(String s) {

            }

            @Override
            public void onAdPresent() {
                // Presentation on screen is routed to onShow.
                onShow();
            }

            @Override
            public void onAdDismissed() {

            }

            @Override
            public void onVideoComplete() {
                
            }

            @Override
            public void onReward() {
                // The reward event is the only one turned into a reward; completion, skip and
                // dismissal are not forwarded.
                notifyReward();
            }

            @Override
            public void onPicAdEnd() {
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoSkip() {
            }
        });
    }

    @Override
    public int getShowType() {
        return 0;
    }

    @Override
    public void showAd2() {

    }

    @Override
    public void reportClickResult(int winEcpm, int status, String cpName, BiddingReportBean mBiddingReportBean) {
        if (nativeAd == null) {
            return;
        }
        BaseAd.LossReason reason = null;
        // Status 2 maps to cache expired and 0 to below the lower price limit; any other status
        // leaves reason null, so status 1 calls loss(null).
        if (status == 2) {
            reason = BaseAd.LossReason.TYPE_CACHE_EXPIRE;
        } else if (status == 0) {
            reason = BaseAd.LossReason.TYPE_LOWER_LIMIT_PRICE;
        }
        nativeAd.loss(reason);
    }

    @Override
    public void attachView(View view) {

    }

    @Override
    public void destroy() {
        super.destroy();
    }

    // a loaded ad stays usable for 30 minutes
    @Override
    public boolean isValid() {
        long time1 = System.currentTimeMillis();
        long time2 = getAdInfo().getCreateTime();
        // Example: created at 0 ms and checked at 1,800,000 ms is still valid; checked at
        // 1,800,001 ms it is not.
        return time1 - time2 <= 1000 * 60 * 30;
    }
}
