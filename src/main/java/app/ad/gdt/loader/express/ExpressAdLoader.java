package app.ad.gdt.loader.express;

import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import ad.reward.RewardAdHost;
import app.ad.sdk.base.slot.AdSlot;

/**
 * Loads one GDT reward video for a slot and relays its callbacks to the wrapper handed to the host.
 */
public class ExpressAdLoader {
    private GdtRewardAd ad;

    public void load(Context context, AdSlot adSlot, RewardAdHost host) {
        RewardVideoAD videoAD = new RewardVideoAD(context, adSlot.adConfig.sourceInfo.placementId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                ad.setEcpm(ad.nativeAd.getECPM());
                host.onAdStateChanged(ad);
                host.bindRewardAd(ad);
            }

            @Override
            public void onADShow() {
                ad.onShow();
            }

            @Override
            public void onADClick() {
                ad.onPrepare();
            }

            @Override
            public void onReward(Map<String, Object> extra) {
                ad.notifyReward();
            }

            @Override
            public void onADClose() {
                ad.onAdClose();
            }

            @Override
            public void onError(AdError error) {
                host.onEventTracked(error.getErrorCode(), error.getErrorMsg(), adSlot);
                host.onEventError(error.getErrorCode(), error.getErrorMsg(), adSlot);
            }
        });
        // The wrapper exists before the load, so every callback finds it.
        ad = new GdtRewardAd(videoAD, adSlot);
        ad.setAdStyle(11);
        ad.setMaterialType(4);
        ad.setBehavior(0);
        ad.setCpName("guangdiantong");
        ad.setAdRequestId("");
        videoAD.loadAD();
    }
}
