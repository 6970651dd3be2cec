package app.ad.sdk.loader.youjing.response.rewardvideo;

import ad.reward4.RewardAdImpl;

public class YoujingRewardVideoAd extends RewardAdImpl {
}
