// Stand-in for the Tencent GDT ad SDK's SplashAD: fetches at once (no ad without a placement, 5004); shown
// in a container, its plain view reports the show when on screen, a click when tapped, and the end after
// its countdown.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final long COUNTDOWN_MS = 3000;

    private final Context context;
    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        if (TextUtils.isEmpty(posId)) {
            listener.onNoAD(new AdError(5004, "no ad"));
            return;
        }
        listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
    }

    public void showAd(ViewGroup container) {
        FrameLayout splashView = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                listener.onADPresent();
                handler.postDelayed(listener::onADDismissed, COUNTDOWN_MS);
            }
        };
        splashView.setOnClickListener(v -> listener.onADClicked());
        container.addView(splashView);
    }

    public int getECPM() {
        return 100;
    }

    /** Told when the app's zoom-out animation of the splash ad has ended; nothing to finish here. */
    public void zoomOutAnimationFinish() {
    }
}
