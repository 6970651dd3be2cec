/*
 * Wraps a reward ad from the mediation SDK in the app's reward base class. setRewardListener
 * registers a listener on the wrapped ad and then shows it. Reward, error, exposure, close and
 * click callbacks reach the base class hooks; the other callbacks are ignored. Bidding outcomes go
 * back to the wrapped ad. Getters such as weight and source type are not overridden, so they come
 * from RewardAdBase.
 */
package ad.mediation.nativead.video;

import android.app.Activity;
import android.view.View;

import ad.reward.RewardAd;
import ad.reward.RewardAdBase;
import ad.reward.RewardListener;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.sdk.report.bidding.BiddingReportBean;
import ad.reward4.RewardAdListener;

public class VideoNativeAd extends RewardAdBase<ad.reward4.RewardAd> implements RewardAd {

    public VideoNativeAd(ad.reward4.RewardAd nativeAd, AdSlot adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public void setRewardListener(Activity activity, RewardListener listener) {
        // The base class gets the activity and listener even when there is no wrapped ad to show.
        super.setRewardListener(activity, listener);
        if (nativeAd == null) return;
        // The listener is set before showAd below, so callbacks raised while showing are routed to
        // this object.
        nativeAd.setListener(new RewardAdListener() {
            @Override
            public void onAdError(int code, String message) {
                onError2(code, message);
            }

            @Override
            public void onReward() {
                // A reward from the SDK is passed on through notifyReward; video-complete, cached
                // and skip callbacks are ignored.
                notifyReward();
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onAdSkip() {

            }

            @Override
            public void onAdExposed() {
                onShow();
            }

            @Override
            public void onDownloadFinished() {

            }

            @Override
            public void onStartDownload() {

            }

            @Override
            public void onDownloadProgress(int progress) {

            }

            @Override
            public void onInstalled() {

            }

            @Override
            public void onAdTimeOver() {

            }

            @Override
            public void onAdClose() {
                VideoNativeAd.this.onAdClose();
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onAdClick() {
                onPrepare();
            }
        });
        // Showing is part of this call, so setting the reward listener also shows the ad.
        nativeAd.showAd();
    }

    @Override
    public void reportClickResult(int price, int code, String winAd, BiddingReportBean biddingReportBean) {
        if (nativeAd == null) return;
        // A code of 2 reports reason 2 to biddingFail, and any other code reports 1; the report
        // bean is unused.
        if (code == 2) {
            nativeAd.biddingFail(price, 2, winAd);
        } else {
            nativeAd.biddingFail(price, 1, winAd);
        }
    }

    @Override
    public boolean isValid() {
        if (nativeAd == null) return false;
        // With no wrapped ad the result is false; otherwise the SDK's validity is returned.
        return nativeAd.isValid();
    }

    @Override
    public void play() {

    }

    @Override
    public void attachView(View view) {

    }

    @Override
    public void replay() {

    }

    @Override
    public void setAdStatus(int price) {
        if (nativeAd == null) return;
        // The winning price goes to biddingSuccess; a null ad makes this a no-op.
        nativeAd.biddingSuccess(price);
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public void stop() {

    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public boolean isAvailable() {
        // This is fixed to false whatever the wrapped ad's state; duration and position above are
        // fixed at 0.
        return false;
    }
}
