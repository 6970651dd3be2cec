/*
 * Base for native ad views. It holds the inflated view, its container and a per-view
 * AdViewHandler, and forwards show, render, click and close events to that handler. initPresenter
 * must run after view is set and before any lifecycle call, because it creates the handler and
 * captures the anchor that fillLocation and fillSize read. Bounds are recomputed from the view's
 * window position on every query. onRender marks the view as current, so a later unbindNativeView
 * can reset its ad.
 */
package ad.sdk.view.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lrz.coroutine.Dispatcher;

import app.sdk.AdSdk;
import app.ad.view.AdViewHandler;
import ad.core.state.impl.AdViewPresenter;
import ad.sdk.view.NativeView;
import ad.sdk.view.NativeViewCallback;
import app.lib.coroutine.flow.AdFlowFactory;

public abstract class BaseNativeView implements NativeView {

    public float scale = 0.88f;
    public float width, height;
    public ViewGroup container;
    public View view;
    public boolean showed;
    public RectF bounds;

    public int mode;
    public int type;
    public int index;
    public int duration;
    public AdViewHandler presenter;
    public View anchorView;

    public boolean specialView; //特殊视图标志
    public NativeView currentView = null;

    public boolean hidden = false;
    /**
     * Time of the last shown toast in milliseconds; the starting value of 0 lets the first toast
     * through.
     */
    public long lastToastTime = 0L;

    @Override
    public void bindNativeView(NativeView view) {
        presenter.onAdShown(view);
    }

    @Override
    public void unbindNativeView() {
        // Only a view marked by onRender is released. Its ad's sort index goes back to 0 and its
        // state is reset, and currentView is cleared either way.
        if (null != currentView) {
            releaseResponse(currentView.getAd());
            if (AdSdk.config.debug) {
                currentView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        currentView = null;
    }

    @Override
    public void onTouchPrepared(MotionEvent ev, int width, int height, int[] location, NativeViewCallback callback) {
        // The base only stores the container size; the event, location and callback are left to
        // subclasses.
        this.width = width;
        this.height = height;
    }

    public void markAsCurrent() {
        currentView = this;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public void setSpecialView(boolean specialView) {
        this.specialView = specialView;
    }

    @Override
    public boolean containsPoint(float x, float y) {
        updateBounds();
        return bounds.contains(x, y);
    }

    //最多3s显示一次
    @Override
    public void showToast(String message) {
        // With the last toast at 10000 ms, a call at 12500 is dropped (2500 ≤ 3000) and a call at
        // 13001 shows. The timestamp is set before posting, so a toast that later finds no context
        // still counts toward the limit.
        if (System.currentTimeMillis() - lastToastTime <= 3000L) return;

        lastToastTime = System.currentTimeMillis();
        // Toasts must be shown on the main thread, so the message is posted there.
        AdFlowFactory.launch(Dispatcher.MAIN, () -> showToastMessage(message));
    }

    private void showToastMessage(String message) {
        Context ctx = getSafeContext();
        if (null == ctx)
            return;
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean isSpecialView() {
        return specialView;
    }

    @Override
    public RectF getBounds() {
        updateBounds();
        return bounds;
    }

    public <V extends View> V findView(int id) {
        return view.findViewById(id);
    }

    public abstract int getViewType();

    public Context getContext() {
        if (null == view)
            return null;
        return view.getContext();
    }

    public Context getSafeContext() {
        Context ctx = getContext();
        // A destroyed Activity can't host a toast, so the SDK's current activity is used instead;
        // a context that is not an Activity also takes this fallback.
        if (ctx instanceof Activity && !((Activity) ctx).isDestroyed()) {
            return ctx;
        }
        return AdSdk.getCurrentActivity();
    }

    public void initPresenter() {
        presenter = new AdViewHandler();
        // The anchor is whatever view holds at this moment. If view is still null, fillLocation
        // and fillSize leave their arrays untouched.
        setAnchorView(view);
    }

    public void updateBounds() {
        // Without a view the bounds are an empty rect, so containsPoint returns false.
        if (null == view) {
            bounds = new RectF();
            return;
        }
        int[] location = new int[2];
        // These are window coordinates. A view at (100, 200) sized 300×50 gives bounds (100, 200,
        // 400, 250), so points passed to containsPoint must be in window coordinates too.
        view.getLocationInWindow(location);
        float left = location[0];
        float top = location[1];
        float right = left + view.getWidth();
        float bottom = top + view.getHeight();
        bounds = new RectF(left, top, right, bottom);
    }

    public void releaseResponse(AdViewPresenter response) {
        if (null == response) {
            return;
        }
        response.getAdInfo().getExtra().sortIndex = 0;
        response.resetState();
    }

    public void clearSpecialView() {
        setSpecialView(false);
    }

    public abstract void initView();

    public abstract void bindView();

    @Override
    public void detachContainer(ViewGroup container) {
    }

    public void setAnchorView(View view) {
        anchorView = view;
    }

    @Override
    public void recycle() {
    }

    @Override
    public void setBackgroundColor(int color) {
        view.setBackgroundColor(color);
    }

    @Override
    public void onShow() {
        presenter.onRefresh(this);
    }

    @Override
    public void onRender() {
        markAsCurrent();
        presenter.onFinish(this);
    }

    @Override
    public void onClick() {
        presenter.onPrepare(this);
    }

    @Override
    public int[] getOffset() {
        return new int[]{0, 0};
    }

    @Override
    public void onClose() {
        presenter.onRelease(this);
    }

    @Override
    public boolean isShowed() {
        return showed;
    }

    @Override
    public void setShowed(boolean showed) {
        this.showed = showed;
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void fillLocation(int[] location) {
        if (null == anchorView)
            return;
        // getLocationInWindow needs an array of at least two elements.
        anchorView.getLocationInWindow(location);
    }

    @Override
    public void fillSize(int[] size) {
        if (null == anchorView)
            return;
        size[0] = anchorView.getWidth();
        size[1] = anchorView.getHeight();
    }

    public interface ViewMode {

        int MODE_NORMAL = 1;

        int MODE_FULL = 2;

        int MODE_SMALL = 3;
    }
}
