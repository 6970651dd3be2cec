package app.ad.sdk.provider.leyou.view.banner;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.bookshelf.BookShelfCoverStyle;
import app.ad.insert2.InsertAdGroupListener;

/**
 * Leyou ads of layout 200, shown as the bookshelf cover card.
 */
public class BannerAdView extends BookShelfCoverStyle {

    public BannerAdView(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
