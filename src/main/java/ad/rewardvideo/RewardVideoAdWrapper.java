/*
 * Adapts the SDK's reward video object, held by the base class as nativeAd, to the RewardAdBase
 * contract. Playback is tied to reward-listener registration: once an Activity and a
 * RewardListener are supplied, the video is shown at once. Validity is delegated to the SDK
 * object, and the other lifecycle hooks return fixed values or do nothing.
 */
package ad.rewardvideo;

import android.app.Activity;
import android.view.View;

import com.leyou.fusionsdk.ads.rewardvideo.RewardVideoAd;

import ad.reward.RewardAdBase;
import ad.reward.RewardListener;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.sdk.report.bidding.BiddingReportBean;

public class RewardVideoAdWrapper extends RewardAdBase<RewardVideoAd> {

    public RewardVideoAdWrapper(RewardVideoAd rewardVideoAd, AdSlot adSlot) {
        super(rewardVideoAd, adSlot);
    }

    @Override
    public void setRewardListener(Activity activity, RewardListener rewardListener) {
        // The base call comes first, so the reward listener is recorded before the video can
        // start.
        super.setRewardListener(activity, rewardListener);
        // With no SDK ad the listener is still recorded by the base class; only showing is
        // skipped.
        if (nativeAd == null) {
            return;
        }
        
        // Starts the reward video on the supplied Activity, which makes setRewardListener the call
        // that triggers playback.
        nativeAd.show(activity);
    }

    @Override
    public void attachView(View view) {

    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void reportClickResult(int firstAdSourceId, int winEcpm, String winAdSource, BiddingReportBean biddingReportBean) {
        
    }

    @Override
    public boolean isValid() {
        // False when the SDK ad is missing; otherwise the SDK's own validity answer.
        return nativeAd != null && nativeAd.isValid();
    }

    @Override
    public int getAdStatus() {
        return 0;
    }

    @Override
    public void prepareAd() {
        
    }

    @Override
    public int getShowType() {
        return 0;
    }

    @Override
    public void startAd() {
        
    }

    @Override
    public void setAdStatus(int status) {
        
    }

    @Override
    public void pause() {
        
    }

    @Override
    public boolean isReady() {
        // Returns true regardless of the SDK ad; isValid is the check that consults it.
        return true;
    }

    @Override
    public void resume() {
        
    }

    @Override
    public void showAd2() {
       
    }
}
