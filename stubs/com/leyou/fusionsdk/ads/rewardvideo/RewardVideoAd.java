// Stand-in for the Leyou FusionAd SDK's RewardVideoAd: shown over the activity, it reports show, the video
// played to the end, the reward and the close, as a user who watches it through.
package com.leyou.fusionsdk.ads.rewardvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class RewardVideoAd {
    private final RewardVideoAdListener listener;
    private boolean shown;

    public RewardVideoAd(RewardVideoAdListener listener) {
        this.listener = listener;
    }

    public int getEcpm() {
        return 100;
    }

    public boolean isValid() {
        return !shown;
    }

    public void show(Activity activity) {
        shown = true;
        listener.onAdShow();
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onVideoComplete();
            listener.onReward("");
            listener.onAdClosed();
        });
    }
}
