package app.lib.ad.platform.jd.view.theater;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.mix.theater2.TheaterInsertAd;
import app.ad.insert2.InsertAdGroupListener;

/**
 * JD ads of layout 1001, shown as the full-screen theater insert.
 */
public class JdAdType1001View extends TheaterInsertAd {

    public JdAdType1001View(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
