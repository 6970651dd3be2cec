// Stand-in for the Tencent GDT ad SDK's UnifiedInterstitialAD: loads at once (no ad without a placement,
// 5004); shown, it reports the show, then the close as a user who dismisses it.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (TextUtils.isEmpty(posId)) {
            listener.onNoAD(new AdError(5004, "no ad"));
            return;
        }
        listener.onADReceive();
    }

    public void show(Activity activity) {
        listener.onADExposure();
        new Handler(Looper.getMainLooper()).post(listener::onADClosed);
    }

    public boolean isValid() {
        return true;
    }

    public int getECPM() {
        return 100;
    }
}
