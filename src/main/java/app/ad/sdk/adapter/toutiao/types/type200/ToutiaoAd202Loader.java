package app.ad.sdk.adapter.toutiao.types.type200;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.bookshelf.BookShelfListStyle;
import app.ad.insert2.InsertAdGroupListener;

/**
 * Toutiao ads of layout 202, shown as the bookshelf list card.
 */
public class ToutiaoAd202Loader extends BookShelfListStyle {

    public ToutiaoAd202Loader(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
