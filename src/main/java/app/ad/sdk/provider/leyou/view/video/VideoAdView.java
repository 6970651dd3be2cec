package app.ad.sdk.provider.leyou.view.video;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.mix.theater2.TheaterInsertAd;
import app.ad.insert2.InsertAdGroupListener;

/**
 * Leyou ads of layout 1001, shown as the full-screen theater insert.
 */
public class VideoAdView extends TheaterInsertAd {

    public VideoAdView(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
