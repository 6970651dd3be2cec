package com.zenvorio.qingcheng.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows a heart where the user double-tapped; it grows, fades and is removed.
 */
public class LikeView extends FrameLayout {
    private static final int SIZE_SP = 64;

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLike(MotionEvent event) {
        TextView heart = new TextView(getContext());
        heart.setText("\u2764");
        heart.setTextColor(Color.RED);
        heart.setTextSize(SIZE_SP);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        heart.measure(0, 0);
        heart.setX(event.getX() - heart.getMeasuredWidth() / 2f);
        heart.setY(event.getY() - heart.getMeasuredHeight() / 2f);
        heart.animate().scaleX(1.5f).scaleY(1.5f).alpha(0f).setDuration(600)
                .withEndAction(() -> removeView(heart)).start();
    }
}
