package com.zenvorio.qingcheng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A transparent layer over the drama player: every touch goes on to the proxy view below, and
 * while enabled a double tap also calls the double-click listener.
 */
public class LikeTouchView extends View {
    private final GestureDetector detector;
    private View proxyView;
    private Runnable doubleClickListener;

    public LikeTouchView(Context context) {
        this(context, null);
    }

    public LikeTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickListener != null) {
                    doubleClickListener.run();
                }
                return true;
            }
        });
    }

    public void setTouchProxyView(View proxyView) {
        this.proxyView = proxyView;
    }

    public void setDoubleCLickListener(Runnable listener) {
        doubleClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            detector.onTouchEvent(event);
        }
        if (proxyView != null) {
            proxyView.dispatchTouchEvent(event);
        }
        return true;
    }
}
