package app.lib.ad.platform.jd.view.feed;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.screen.ScreenMixtureAcrossStyle;
import app.ad.insert2.InsertAdGroupListener;

/**
 * JD ads of layout 405, shown as the mixture-across insert screen.
 */
public class JdAdType405View extends ScreenMixtureAcrossStyle {

    public JdAdType405View(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
