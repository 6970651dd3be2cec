package app.sdk.ad.platform.adapter.view.template;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.mix.screenlive.HighLightScreenAd;
import app.ad.insert2.InsertAdGroupListener;

/**
 * Own-SDK ads of screen strategy 5003 (the read-time insert), shown as the highlight screen.
 */
public class Type5003Renderer<T extends NativeAdApi> extends HighLightScreenAd<T> {

    public Type5003Renderer(Context context, T nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
