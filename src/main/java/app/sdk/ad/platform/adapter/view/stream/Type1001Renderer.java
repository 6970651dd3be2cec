package app.sdk.ad.platform.adapter.view.stream;

import android.content.Context;

import ad.mix.theater2.TheaterInsertAd;
import app.ad.insert2.InsertAdGroupListener;
import app.sdk.ad.platform.adapter.model.SdkNativeAd;

/**
 * Own-SDK ads of layout 1001, shown as the full-screen theater insert.
 */
public class Type1001Renderer extends TheaterInsertAd {

    public Type1001Renderer(Context context, SdkNativeAd nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
