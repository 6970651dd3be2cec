package app.ad.gdt.loader.express;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import ad.reward.RewardAdBase;
import ad.reward.RewardListener;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.sdk.report.bidding.BiddingReportBean;

/**
 * A loaded GDT reward video; setting the reward listener is what shows it.
 */
public class GdtRewardAd extends RewardAdBase<RewardVideoAD> {

    public GdtRewardAd(RewardVideoAD ad, AdSlot adSlot) {
        super(ad, adSlot);
    }

    @Override
    public void setRewardListener(Activity activity, RewardListener rewardListener) {
        super.setRewardListener(activity, rewardListener);
        nativeAd.showAD(activity);
    }

    @Override
    public boolean isValid() {
        return System.currentTimeMillis() - createTime < 3000000L;
    }

    @Override
    public void setAdStatus(int ecpm) {
    }

    @Override
    public void reportClickResult(int ecpm, int l_ecpm, String adnId, BiddingReportBean biddingReportBean) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }
}
