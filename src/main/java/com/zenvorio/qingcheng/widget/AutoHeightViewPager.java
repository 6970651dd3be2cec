package com.zenvorio.qingcheng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager as tall as its current page: pages register their view with setPageView, and
 * updateHeight(page) resizes the pager to that page's measured height.
 */
public class AutoHeightViewPager extends ViewPager {

    private final SparseArray<View> pageViews = new SparseArray<>();

    public AutoHeightViewPager(Context context) {
        super(context);
    }

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageView(View view, int position) {
        pageViews.put(position, view);
    }

    public void updateHeight(int position) {
        View view = pageViews.get(position);
        if (view == null) return;
        view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.height != view.getMeasuredHeight()) {
            params.height = view.getMeasuredHeight();
            setLayoutParams(params);
        }
    }
}
