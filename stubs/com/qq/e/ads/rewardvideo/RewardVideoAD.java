// Stand-in for the Tencent GDT ad SDK's RewardVideoAD: loads at once (no ad without a placement, 5004);
// shown, it reports show, the reward and the close, as a user who watches it through.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (TextUtils.isEmpty(posId)) {
            listener.onError(new AdError(5004, "no ad"));
            return;
        }
        listener.onADLoad();
    }

    public void showAD(Activity activity) {
        listener.onADShow();
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onReward(new HashMap<>());
            listener.onADClose();
        });
    }

    public int getECPM() {
        return 100;
    }
}
