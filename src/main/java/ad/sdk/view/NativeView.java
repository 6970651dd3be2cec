/*
 * Contract for a native ad view. It covers visibility and state, attaching and detaching a
 * container, show, render, click and close events, touch preparation, and geometry queries for
 * bounds, window location and size. BaseNativeView implements the shared parts and forwards the
 * events to its presenter.
 */
package ad.sdk.view;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import ad.core.state.impl.AdViewPresenter;

public interface NativeView {

    boolean isReady();

    boolean isDisplayed();

    int getState();

    void setState(int state);

    void updateVisibility(boolean visible, int parentVisibility);

    void attachContainer(ViewGroup container);

    void detachContainer(ViewGroup container);

    void setBackgroundColor(int color);

    void setDuration(int duration);

    void setPosition(int position);

    int getDuration();

    void bindNativeView(NativeView value);

    void unbindNativeView();

    View getRootView();

    int[] getOffset();

    void onResume();

    void onPause();

    boolean isShowed();

    void setShowed(boolean showed);

    void onShow();

    void onRender();

    void onClick();

    void onClose();

    void recycle();

    void onDestroy();

    void setSpecialView(boolean specialView);

    /**
     * In BaseNativeView the point is checked against window coordinates that are recomputed on
     * each call.
     */
    boolean containsPoint(float x, float y);

    void showToast(String message);

    boolean isSpecialView();

    RectF getBounds();

    RectF getFrame();

    void onTouchPrepared(MotionEvent ev, int containerWidth, int containerHeight, int[] location, NativeViewCallback callback);

    void fillLocation(int[] location);

    void fillSize(int[] size);

    AdViewPresenter getAd();
}
