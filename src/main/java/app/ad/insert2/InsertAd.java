package app.ad.insert2;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.evveza.ad.reader.view.cover.AdRemoveCoverView;

import ad.core.state.AdPresenterListener;
import ad.core.state.impl.AdViewPresenter;
import ad.sdk.view.base.BaseNativeView;

/**
 * A rendered native ad view: it is attached to a container, then bound to a listener that hears
 * its exposure, clicks and close.
 */
public abstract class InsertAd extends BaseNativeView {
    /** 1 once rendered: the handlers show only views in state 1. */
    public int state = 1;

    /** Registers the views with the network, which reports to the listener. */
    public abstract void setAdListener(AdPresenterListener listener);

    public abstract AdViewPresenter getAd();

    /** Moves the view into the container, out of any earlier one. */
    @Override
    public void attachContainer(ViewGroup container) {
        if (view == null || container == null) return;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        this.container = container;
        container.addView(view);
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

    /** The view that covers the ad to catch a full-screen click; none by default. */
    public AdRemoveCoverView getCoverView() {
        return null;
    }

    public int getTemplateType() {
        return getViewType();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        if (container != null && view != null) {
            container.removeView(view);
        }
    }
}
