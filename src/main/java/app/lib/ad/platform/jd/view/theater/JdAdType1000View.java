package app.lib.ad.platform.jd.view.theater;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.mix.theater2.TheaterBannerAd;
import app.ad.insert2.InsertAdGroupListener;

/**
 * JD ads of layout 1000, shown as the theater banner.
 */
public class JdAdType1000View extends TheaterBannerAd {

    public JdAdType1000View(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
