package com.evveza.ad.reader.view.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import ad.sdk.view.NativeView;

/** The banner slot of a reader page: it holds the banner ad view the page handle attached. */
public class YYReadPageBannerContainer extends FrameLayout {

    private NativeView childView;
    private final Runnable showChild = () -> {
        if (childView != null) {
            childView.updateVisibility(true, View.VISIBLE);
        }
    };

    public YYReadPageBannerContainer(Context context) {
        this(context, null);
    }

    public YYReadPageBannerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildView(NativeView childView) {
        removeCallbacks(showChild);
        this.childView = childView;
    }

    /**
     * A full-screen banner is hidden by the handle for the vendor's delay (ms); the container shows
     * it again once the delay is over. 0 is a plain banner.
     */
    public void setFullScreen(int delay) {
        removeCallbacks(showChild);
        if (delay > 0) {
            postDelayed(showChild, delay);
        }
    }
}
