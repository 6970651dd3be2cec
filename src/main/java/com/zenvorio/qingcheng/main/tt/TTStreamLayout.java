package com.zenvorio.qingcheng.main.tt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A full-size panel for a stream ad that slides in from below. Dragged past a quarter of its
 * height it leaves the screen (upwards or back down), otherwise it snaps back in.
 */
public class TTStreamLayout extends FrameLayout {

    public interface OnStateChangeListener {
        /**
         * isScroll is true when the user dragged the panel away.
         */
        void onHide(boolean isScroll);

        void onShow();
    }

    private static final long DURATION = 250;
    private final int touchSlop;
    private OnStateChangeListener listener;
    private float downY;
    private float lastY;

    public TTStreamLayout(Context context) {
        this(context, null);
    }

    public TTStreamLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    public void expand() {
        animate().translationY(0).setDuration(DURATION).withEndAction(() -> {
            if (listener != null) {
                listener.onShow();
            }
        }).start();
    }

    /**
     * Slides the panel out upwards, as if the user had scrolled on.
     */
    public void collapse() {
        slideOut(-getHeight(), false);
    }

    /**
     * Parks the panel below the screen at once.
     */
    public void hide() {
        animate().cancel();
        setTranslationY(getHeight());
        if (listener != null) {
            listener.onHide(false);
        }
    }

    /**
     * A vertical drag moves the panel even where the ad inside takes touches.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = lastY = event.getRawY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return Math.abs(event.getRawY() - downY) > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                animate().cancel();
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationY(getTranslationY() + event.getRawY() - lastY);
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float y = getTranslationY();
                if (y < -getHeight() / 4f) {
                    slideOut(-getHeight(), true);
                } else if (y > getHeight() / 4f) {
                    slideOut(getHeight(), true);
                } else {
                    expand();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void slideOut(float to, boolean isScroll) {
        animate().translationY(to).setDuration(DURATION).withEndAction(() -> {
            if (listener != null) {
                listener.onHide(isScroll);
            }
        }).start();
    }
}
