package app.lib.ad.platform.jd.view.feed;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.screen.ScreenDualVerticalStyle;
import app.ad.insert2.InsertAdGroupListener;

/**
 * JD ads of layout 416, shown as the dual-vertical insert screen.
 */
public class JdAdType416View extends ScreenDualVerticalStyle {

    public JdAdType416View(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
