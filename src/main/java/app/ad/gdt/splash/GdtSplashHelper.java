package app.ad.gdt.splash;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.splash.SplashAD;
import com.evveza.common.util.YYViewUtil;

/**
 * Keeps the view of the last GDT splash ad after the splash screen ends, so the next page can show
 * it again as a small zoom-out window (GdtAdSource.refreshSplash).
 */
public class GdtSplashHelper {
    private static final GdtSplashHelper INSTANCE = new GdtSplashHelper();

    /** Set when a splash view is kept; refreshSplash clears it before showing the window. */
    public boolean needsRefresh;

    private SplashAD splashAd;
    private View splashView;

    public static GdtSplashHelper getInstance() {
        return INSTANCE;
    }

    /** Keeps an ended splash ad and its view for the zoom-out window. */
    public void keepSplash(SplashAD splashAd, View splashView) {
        this.splashAd = splashAd;
        this.splashView = splashView;
        needsRefresh = true;
    }

    public SplashAD getSplashAd() {
        return splashAd;
    }

    /**
     * Moves the kept splash view into a window a third of the content's width at the bottom right
     * of decorView and returns that window; null when no view is kept. The move has no animation,
     * so the callback hears a duration of 0 and the end at once.
     */
    public ViewGroup showSplash(ViewGroup decorView, View contentView, ZoomOutCallback callback) {
        if (splashView == null) {
            return null;
        }
        View view = splashView;
        splashView = null;
        YYViewUtil.removeFromParent(view);
        FrameLayout window = new FrameLayout(decorView.getContext());
        window.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int width = contentView.getWidth() / 3;
        int height = contentView.getHeight() / 3;
        decorView.addView(window, new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM | Gravity.END));
        callback.onAnimationDuration(0);
        callback.onAnimationFinish();
        return window;
    }

    public interface ZoomOutCallback {
        void onAnimationFinish();

        void onAnimationDuration(int animationTime);
    }
}
