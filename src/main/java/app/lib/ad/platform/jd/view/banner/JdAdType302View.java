package app.lib.ad.platform.jd.view.banner;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.banner2.BannerDualStyle;
import app.ad.insert2.InsertAdGroupListener;

/**
 * JD ads of layout 302, shown as the dual banner.
 */
public class JdAdType302View extends BannerDualStyle {

    public JdAdType302View(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
