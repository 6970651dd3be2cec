package ad.splash;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mediation.sdk.ad.splash.SplashAd;
import com.mediation.sdk.ad.splash.SplashAdInteractionListener;

import app.ads.core.material.AdInteractionListener;
import app.ads.sdk.ad.base.material.AdBase;
import video.player.cover.MiuiVideoView;

import java.util.Collections;

/**
 * An API ad shown as a splash: its video (material type 2) or first image fills the container,
 * a one-second countdown runs, and the end of it closes the ad.
 */
public class BaseDrawEntity extends AdBase<AdInteractionListener> implements SplashAd {

    // Seconds a splash stays when the ad gives no video length.
    private static final int DEFAULT_COUNTDOWN = 5;

    public SplashAdInteractionListener splashListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int remaining;

    @Override
    public void showSplash(ViewGroup container, SplashAdInteractionListener listener) {
        splashListener = listener;
        if (ad == null || container == null) {
            if (listener != null) {
                listener.onAdError(-1, "no ad");
            }
            return;
        }
        Context context = container.getContext();
        attachContext(context);
        View view;
        if (ad.materialType == 2) {
            MiuiVideoView video = new MiuiVideoView(context).setMute(true);
            video.setDataSource(ad.videoUrl);
            view = video;
        } else {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (!ad.imageUrls.isEmpty()) {
                Glide.with(context).load(ad.imageUrls.get(0)).into(image);
            }
            view = image;
        }
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        bindRootView(container);
        registerViews(Collections.singletonList(view), 1);
        recordImpression(view);
        if (listener != null) {
            listener.onAdExposed();
        }
        remaining = getCountdown();
        handler.post(this::tick);
    }

    private void tick() {
        if (splashListener == null) {
            return;
        }
        if (remaining <= 0) {
            splashListener.onAdTimeOver();
            splashListener.onAdClose();
            return;
        }
        splashListener.onAdTick(remaining--);
        handler.postDelayed(this::tick, 1000);
    }

    @Override
    public void performBehavior(Activity activity, int behavior) {
        super.performBehavior(activity, behavior);
        if (splashListener != null) {
            splashListener.onAdClick();
        }
    }

    @Override
    public int getCountdown() {
        int seconds = getDuration();
        return seconds > 0 ? seconds : DEFAULT_COUNTDOWN;
    }

    @Override
    public boolean isInteractive() {
        return getBehavior() != 0;
    }

    @Override
    public void destroyAd() {
        handler.removeCallbacksAndMessages(null);
        splashListener = null;
        onDestroy();
    }
}
