package app.lib.ad.platform.jd.view.feed;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.screen.ScreenDualAcrossStyle;
import app.ad.insert2.InsertAdGroupListener;

/**
 * JD ads of layout 402, shown as the dual-across insert screen.
 */
public class JdAdType402View extends ScreenDualAcrossStyle {

    public JdAdType402View(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
