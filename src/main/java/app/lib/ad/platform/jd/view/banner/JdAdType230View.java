package app.lib.ad.platform.jd.view.banner;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.banner2.BannerNormalStyle;
import app.ad.insert2.InsertAdGroupListener;

/**
 * JD ads of layout 230, shown as the normal banner.
 */
public class JdAdType230View extends BannerNormalStyle {

    public JdAdType230View(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
