package app.lib.ad.platform.jd.view.feed;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.screen.ScreenHighLightStyle;
import app.ad.insert2.InsertAdGroupListener;

/**
 * JD ads of layout 404, shown as the highlight insert screen.
 */
public class JdAdType404View extends ScreenHighLightStyle {

    public JdAdType404View(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
