package com.evveza.ad.partner.base.views.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The splash screen's ad container; it remembers when the ad's view appeared in it. */
public class YYSplashContainer extends FrameLayout {
    private long viewAppearTime;

    public YYSplashContainer(Context context) {
        this(context, null);
    }

    public YYSplashContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAppearTime(long time) {
        viewAppearTime = time;
    }

    public long getViewAppearTime() {
        return viewAppearTime;
    }
}
