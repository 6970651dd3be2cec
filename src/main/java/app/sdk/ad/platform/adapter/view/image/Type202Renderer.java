package app.sdk.ad.platform.adapter.view.image;

import android.content.Context;

import ad.bookshelf.BookShelfListStyle;
import app.ad.insert2.InsertAdGroupListener;
import app.sdk.ad.platform.adapter.model.SdkNativeAd;

/**
 * Own-SDK ads of layout 202, shown as the bookshelf list card.
 */
public class Type202Renderer extends BookShelfListStyle {

    public Type202Renderer(Context context, SdkNativeAd nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
