package app.ad.sdk.adapter.toutiao.types.type200;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.bookshelf.BookShelfCoverStyle;
import app.ad.insert2.InsertAdGroupListener;

/**
 * Toutiao ads of layout 200, shown as the bookshelf cover card.
 */
public class ToutiaoAd200Loader extends BookShelfCoverStyle {

    public ToutiaoAd200Loader(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
