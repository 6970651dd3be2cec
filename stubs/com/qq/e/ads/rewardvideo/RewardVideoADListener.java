// Stand-in for the Tencent GDT ad SDK's RewardVideoADListener: load, show, reward and close of a reward video.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public interface RewardVideoADListener {
    void onADLoad();

    void onADShow();

    void onADClick();

    void onReward(Map<String, Object> extra);

    void onADClose();

    void onError(AdError error);
}
