package app.ad.sdk.provider.leyou.view.video;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.mix.theater2.TheaterBannerAd;
import app.ad.insert2.InsertAdGroupListener;

/**
 * Leyou ads of layout 1000, shown as the theater banner.
 */
public class DownloadVideoAdView extends TheaterBannerAd {

    public DownloadVideoAdView(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
