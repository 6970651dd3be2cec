// Stand-in for the Leyou FusionAd SDK's RewardVideoAdListener: results and events of a reward video.
package com.leyou.fusionsdk.ads.rewardvideo;

public interface RewardVideoAdListener {
    void onRewardVideoAdLoad(RewardVideoAd ad);

    void onError(int adType, int code, String msg);

    void onAdShow();

    void onAdClicked();

    void onVideoComplete();

    void onReward(String extra);

    void onAdClosed();
}
