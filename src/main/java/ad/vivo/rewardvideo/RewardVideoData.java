/*
 * Wraps a vivo reward video as the app's RewardAdBase, sending win and loss prices back to the SDK
 * ad and starting playback as soon as a listener is set. It always counts as video, reports style
 * 0 and material kind 0, and expires after a fixed time.
 */
package ad.vivo.rewardvideo;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;

import ad.reward.RewardAdBase;
import ad.reward.RewardListener;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.sdk.report.bidding.BiddingReportBean;

public class RewardVideoData extends RewardAdBase<UnifiedVivoRewardVideoAd> {

    public RewardVideoData(UnifiedVivoRewardVideoAd object, AdSlot adSlot) {
        super(object, adSlot);
    }

    /**
     * The base class receives the listener before showAd is called; with no ad set, the listener
     * is stored but nothing is shown.
     */
    @Override
    public void setRewardListener(Activity activity, RewardListener rewardListener) {
        super.setRewardListener(activity, rewardListener);
        if (nativeAd != null) {
            nativeAd.showAd(activity);
        }
    }

    /**
     * Loss reason is 2 when l_ecpm is 2 and 1 otherwise; adnId and biddingReportBean are unused.
     */
    @Override
    public void reportClickResult(int ecpm, int l_ecpm, String adnId, BiddingReportBean biddingReportBean) {
        if (nativeAd == null) return;
        if (l_ecpm == 2) {
            nativeAd.sendLossNotification(2, ecpm);
        } else {
            nativeAd.sendLossNotification(1, ecpm);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * 3,000,000 ms is 50 minutes: an ad made 49 minutes ago is valid, one made 50 minutes ago is
     * not.
     */
    @Override
    public boolean isValid() {
        return System.currentTimeMillis() - createTime < 3000000L;
    }

    public boolean isVideoAd() {
        return true;
    }

    @Override
    public void setAdStatus(int ecpm) {
        if (nativeAd != null) {
            nativeAd.sendWinNotification(ecpm);
        }
    }

    public void unbindView(View adView) {

    }

    public int getMaterialKind() {
        return 0;
    }

    @Override
    public int getAdStyle() {
        return 0;
    }

    public void onExposure() {

    }

    public void onAdRendered() {

    }

    public void onAdFinish() {

    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
