/*
 * Wraps an SDK object as a rewarded video. Showing starts in setRewardListener: after the base
 * class stores the listener, the SDK video is shown with a callback that maps show to onShow,
 * click to onPrepare, close to onAdClose, video error to notifyError and reward to notifyReward.
 * Completion and skip are ignored. Bidding notices work as in the native wrapper. Size is reported
 * as 0 by 0, orientation as vertical, and validity as a fixed 3000000 ms.
 */
package g.f0.a.o.o.qttreward;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;

import ad.reward.RewardAdBase;
import ad.reward.RewardListener;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.sdk.report.bidding.BiddingReportBean;
import app.ad.sdk.platform.qtt.QttAdUtils;

public class QttRewardAd extends RewardAdBase<IMultiAdObject> {
    public QttRewardAd(IMultiAdObject nativeAd, AdSlot adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public void setRewardListener(Activity activity, RewardListener listener) {
        // Registering a listener also shows the video immediately, so the activity must be ready
        // to display it when this is called.
        super.setRewardListener(activity, listener);
        if (nativeAd == null){
            return;
        }
        nativeAd.showRewardVideo(activity, new AdRequestParam.ADRewardVideoListener() {
            @Override
            public void onVideoComplete(Bundle bundle) {
            }

            @Override
            public void onAdClick(Bundle bundle) {
                onPrepare();
            }

            @Override
            public void onAdClose(Bundle bundle) {
                // The qualifier is required: the anonymous listener declares onAdClose(Bundle),
                // which hides the outer no-argument onAdClose from an unqualified call.
                QttRewardAd.this.onAdClose();
            }

            @Override
            public void onSkippedVideo(Bundle bundle) {
            }

            @Override
            public void onAdShow(Bundle bundle) {
                onShow();
            }

            @Override
            public void onVideoError(Bundle bundle) {
                // The bundle is not read, so every video error reports code 0 with the same fixed
                // message.
                notifyError(0, "qtt reward video error");
            }

            @Override
            public void onReward(Bundle bundle) {
                notifyReward();
            }
        });
    }

    @Override
    public void reportBidResult(int price, int type, String msg, BiddingReportBean report) {
        if (nativeAd == null) {
            return;
        }
        try {
            // Only types 2, 4 and 0 send a loss notice, each with its own reason code. Any other
            // type sends nothing, and SDK exceptions are caught and printed.
            if (type == 2){
                nativeAd.lossNotice(price, "1001", QttAdUtils.toWinnerName(msg));
            } else if (type == 4){
                nativeAd.lossNotice(price, "1002", QttAdUtils.toWinnerName(msg));
            } else if (type == 0){
                nativeAd.lossNotice(price, "100", QttAdUtils.toWinnerName(msg));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        // The SDK object is released before the base cleanup runs.
        if (nativeAd != null){
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public boolean isVertical() {
        return true;
    }

    @Override
    public boolean isValid() {
        // 3000000 ms is 50 minutes after createTime. This limit is fixed here instead of being
        // taken from QttAdUtils.
        return System.currentTimeMillis() - createTime < 3000000;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public void reportWin(int minECPM) {
        if (nativeAd == null){
            return;
        }
        try {
            nativeAd.winNotice(minECPM);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
    }

    @Override
    public void onVideoEnd() {
    }

    @Override
    public void attachView(View view) {

    }

    @Override
    public void onViewDetach() {

    }

    @Override
    public void onAdPlayComplete() {
    }
}
