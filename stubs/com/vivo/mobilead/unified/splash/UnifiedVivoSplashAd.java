// Stand-in for the vivo ad SDK's UnifiedVivoSplashAd: loads at once into a plain splash view, which reports
// show when the app puts it on screen, a click when tapped, and the time-out after its countdown.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;

public class UnifiedVivoSplashAd {
    private static final long COUNTDOWN_MS = 3000;

    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        FrameLayout splashView = new FrameLayout(activity) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                listener.onAdShow();
                handler.postDelayed(listener::onAdTimeOver, COUNTDOWN_MS);
            }
        };
        splashView.setOnClickListener(v -> listener.onAdClick());
        listener.onAdReady(splashView);
    }

    public int getPrice() {
        return 100;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    // Bidding results go to the real ad server only.
    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int reason, int winPrice) {
    }
}
