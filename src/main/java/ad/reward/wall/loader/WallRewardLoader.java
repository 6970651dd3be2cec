/*
 * Connects a reward ad slot to the wall fetcher. It reads pool ID, countdown and reward duration
 * from the slot's position and starts a pool load with a fixed origin ID. On success it wraps the
 * session in a WallRewardNativeAd, configures it and hands it to the RewardAdHost. Errors go to
 * the host twice, once for tracking and once as the load error.
 */
package ad.reward.wall.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import app.sdk.AdSdk;
import ad.reward.RewardAdHost;
import app.ad.sdk.base.slot.AdSlot;
import ad.reward.wall.fetch.WallRewardCallback;
import ad.reward.wall.fetch.WallRewardFetcher;
import ad.reward.wall.session.WallRewardSession;

public class WallRewardLoader {

    public final String tag = "YYWallReward";

    public void load(Context context, AdSlot adSlot, RewardAdHost rewardAdHost) {
        // The debug summary of the slot settings is only built when the SDK debug flag is on.
        if (AdSdk.config.debug) {
            String message = "加载信息流墙" + " 广告Key: " + adSlot.position.platform.appKey + " 代码位: " + adSlot.position.platform.placementId
                    + " 广告配置价格: " + adSlot.position.platform.ecpm + " 广告池Id: " + adSlot.position.getPoolId() + " " +
                    "信息流墙倒计时: " + adSlot.position.getCountDown() + " 信息流墙奖励时长: " + adSlot.position.getRewardDuration();
        }
        WallRewardFetcher.loadFromPool(context, adSlot.position.getPoolId(),
                667, adSlot.position.getCountDown(), adSlot.position.getRewardDuration(),
                new WallRewardCallback() {
                    @Override
                    public void onLoaded(@NonNull WallRewardSession session) {
                        // The ecpm is copied from the slot's platform config. The host receives
                        // the state change before the ad is bound.
                        WallRewardNativeAd wallRewardNativeAd = new WallRewardNativeAd(session, adSlot);
                        wallRewardNativeAd.setAdStyle(11);
                        wallRewardNativeAd.setMaterialType(4);
                        wallRewardNativeAd.setBehavior(0);
                        wallRewardNativeAd.setCpName("yyxxq");
                        wallRewardNativeAd.setAdRequestId("");
                        wallRewardNativeAd.setEcpm(adSlot.position.platform.ecpm);
                        rewardAdHost.onAdStateChanged(wallRewardNativeAd);
                        rewardAdHost.bindRewardAd(wallRewardNativeAd);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Tracking is reported before the error callback, with the same code,
                        // message and slot.
                        rewardAdHost.onEventTracked(code, msg, adSlot);
                        rewardAdHost.onEventError(code, msg, adSlot);
                    }
                });
    }
}
