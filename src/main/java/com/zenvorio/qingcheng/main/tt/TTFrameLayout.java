package com.zenvorio.qingcheng.main.tt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Hosts the drama player and reports vertical drags to its listener without taking the touches
 * from the player. Drags are reported only while another episode follows the current one.
 */
public class TTFrameLayout extends FrameLayout {

    public interface OnTTScrollListener {
        void onScrollStart();

        void onScrollEnd();

        /**
         * dx and dy are the finger's movement since the last call, positive left and up.
         */
        void onScroll(float dx, float dy);
    }

    private final int touchSlop;
    private OnTTScrollListener listener;
    private int current;
    private int max;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean scrolling;

    public TTFrameLayout(Context context) {
        this(context, null);
    }

    public TTFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnTTScrollListener(OnTTScrollListener listener) {
        this.listener = listener;
    }

    /**
     * The index of the episode on screen.
     */
    public void setCurrent(int current) {
        this.current = current;
    }

    /**
     * The number of episodes; 0 while unknown.
     */
    public void setMax(int max) {
        this.max = max;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean hasNext = max <= 0 || current + 1 < max;
        if (listener != null && hasNext) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = lastY = ev.getY();
                    lastX = ev.getX();
                    scrolling = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!scrolling && Math.abs(ev.getY() - downY) > touchSlop) {
                        scrolling = true;
                        listener.onScrollStart();
                    }
                    if (scrolling) {
                        listener.onScroll(lastX - ev.getX(), lastY - ev.getY());
                    }
                    lastX = ev.getX();
                    lastY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (scrolling) {
                        scrolling = false;
                        listener.onScrollEnd();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
