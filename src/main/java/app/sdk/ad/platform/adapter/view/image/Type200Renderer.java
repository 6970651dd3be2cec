package app.sdk.ad.platform.adapter.view.image;

import android.content.Context;

import ad.bookshelf.BookShelfCoverStyle;
import app.ad.insert2.InsertAdGroupListener;
import app.sdk.ad.platform.adapter.model.SdkNativeAd;

/**
 * Own-SDK ads of layout 200, shown as the bookshelf cover card.
 */
public class Type200Renderer extends BookShelfCoverStyle {

    public Type200Renderer(Context context, SdkNativeAd nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
