package app.ad.base.view.splash;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import ad.sdk.view.base.BaseNativeView;
import ad.splash.SplashListener;
import app.ad.sdk.core.view.splash.SplashView;

/**
 * A splash frame as a page view: the reader insert screen keeps it among its native views
 * (attached, shown and destroyed like them) and shows the network's splash through it.
 */
public abstract class SplashNativeView extends BaseNativeView implements SplashView {
    /** 1 once the frame holds its view: the handles show only views in state 1. */
    public int state = 1;
    /** The reading theme the screen shows the frame in; the splash has no themed parts. */
    public int position;

    public void showSplash(boolean visible, SplashListener listener) {
        show(visible, listener);
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public boolean isReady() {
        return view != null;
    }

    @Override
    public boolean isDisplayed() {
        return view != null && view.isShown();
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void updateVisibility(boolean visible, int parentVisibility) {
        if (view != null) {
            view.setVisibility(visible && parentVisibility == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public View getRootView() {
        return view;
    }

    @Override
    public RectF getFrame() {
        updateBounds();
        return bounds;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
