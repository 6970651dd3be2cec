package com.zenvorio.qingcheng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Tells its listener when the user swipes in from the right edge (a mostly horizontal drag to the
 * left that starts in the right tenth). The touches still reach the children.
 */
public class ScrollToPageLayout extends FrameLayout {
    private final int minDistance;
    private Runnable rightEnterListener;
    private float downX;
    private float downY;
    private boolean tracking;

    public ScrollToPageLayout(Context context) {
        this(context, null);
    }

    public ScrollToPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        minDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setOnRightEnterListener(Runnable listener) {
        rightEnterListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                tracking = downX > getWidth() * 0.9f;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = downX - ev.getX();
                if (tracking && dx > minDistance && dx > 2 * Math.abs(ev.getY() - downY)) {
                    tracking = false;
                    if (rightEnterListener != null) {
                        rightEnterListener.run();
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
