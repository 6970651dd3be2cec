package app.ad.sdk.provider.leyou.view.banner;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.bookshelf.BookShelfListStyle;
import app.ad.insert2.InsertAdGroupListener;

/**
 * Leyou ads of layout 202, shown as the bookshelf list card.
 */
public class BannerAdCover extends BookShelfListStyle {

    public BannerAdCover(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
