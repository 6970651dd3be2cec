package com.evveza.ad.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

/**
 * The "shake your phone" hint of an ad: it only wiggles its content while shown, and does not
 * listen to the motion sensor.
 */
public class ShakeViewWithoutSensor extends FrameLayout {

    public ShakeViewWithoutSensor(Context context) {
        this(context, null);
    }

    public ShakeViewWithoutSensor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RotateAnimation wiggle = new RotateAnimation(-15, 15, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        wiggle.setDuration(1000);
        wiggle.setInterpolator(new CycleInterpolator(2));
        wiggle.setRepeatCount(Animation.INFINITE);
        startAnimation(wiggle);
    }

    @Override
    protected void onDetachedFromWindow() {
        clearAnimation();
        super.onDetachedFromWindow();
    }
}
