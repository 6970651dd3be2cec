package com.zenvorio.qingcheng.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of playback speeds; tapping one selects it and tells the listener. Any touch also calls
 * the touch callback, so the page can keep the row on screen while it is used.
 */
public class SpeedSelectView extends LinearLayout {

    public interface OnSpeedChangeListener {
        void onSpeedChange(float speed);
    }

    private static final float[] SPEEDS = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};
    private OnSpeedChangeListener speedListener;
    private Runnable touchCallBack;

    public SpeedSelectView(Context context) {
        this(context, null);
    }

    public SpeedSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (float speed : SPEEDS) {
            TextView item = new TextView(context);
            item.setText(speed + "x");
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(v -> {
                setSpeed(speed);
                if (speedListener != null) {
                    speedListener.onSpeedChange(speed);
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setSpeed(1.0f);
    }

    public void setOnSpeedChangeListener(OnSpeedChangeListener listener) {
        speedListener = listener;
    }

    public void setTouchCallBack(Runnable callBack) {
        touchCallBack = callBack;
    }

    /**
     * Marks the speed as selected without telling the listener.
     */
    public void setSpeed(float speed) {
        for (int i = 0; i < SPEEDS.length; i++) {
            ((TextView) getChildAt(i)).setTextColor(SPEEDS[i] == speed ? Color.YELLOW : Color.WHITE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchCallBack != null) {
            touchCallBack.run();
        }
        return super.dispatchTouchEvent(ev);
    }
}
