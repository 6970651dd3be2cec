package com.zenvorio.common.ui.recycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A layer over a list item that feeds its touches to the item's gesture detector. While disabled
 * it keeps every touch, so the list cannot be swiped past a locked item.
 */
public class GestureView extends View {
    private GestureDetector detector;

    public GestureView(Context context) {
        this(context, null);
    }

    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureDetector(GestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return detector != null && detector.onTouchEvent(event);
    }
}
