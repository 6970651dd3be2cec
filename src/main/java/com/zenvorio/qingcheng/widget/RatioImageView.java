package com.zenvorio.qingcheng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A cover image whose height follows its width at the poster ratio 3:4. */
public class RatioImageView extends ImageView {

    private static final float RATIO = 4f / 3f;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, (int) (width * RATIO));
    }
}
