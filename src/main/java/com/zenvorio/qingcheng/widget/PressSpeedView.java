package com.zenvorio.qingcheng.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The badge shown while a long press plays the video at 1.5x.
 */
public class PressSpeedView extends TextView {
    public PressSpeedView(Context context) {
        this(context, null);
    }

    public PressSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setText("1.5x \u25B6\u25B6");
    }
}
