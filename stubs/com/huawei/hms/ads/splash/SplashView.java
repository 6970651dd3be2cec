// Stand-in for the HMS Ads Kit's SplashView: loads at once; on screen it reports the showing, a click when
// tapped, and dismissal after its countdown.
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdParam;
import com.huawei.openalliance.ad.views.PPSSplashView;

public class SplashView extends PPSSplashView {

    public abstract static class SplashAdLoadListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }

    private static final long COUNTDOWN_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdLoadListener loadListener;
    private SplashAdDisplayListener displayListener;
    private boolean loaded;

    public SplashView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (displayListener != null) {
                displayListener.onAdClick();
            }
        });
    }

    public void setLogoResId(int resId) {
    }

    public void setAudioFocusType(int type) {
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        displayListener = listener;
    }

    public void load(String adId, int orientation, AdParam param, SplashAdLoadListener listener) {
        loadListener = listener;
        loaded = true;
        listener.onAdLoaded();
        if (isAttachedToWindow()) {
            show();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            show();
        }
    }

    private void show() {
        if (displayListener != null) {
            displayListener.onAdShowed();
        }
        handler.postDelayed(() -> loadListener.onAdDismissed(), COUNTDOWN_MS);
    }
}
