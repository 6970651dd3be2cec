package app.sdk.ad.platform.adapter.view.basic;

import android.content.Context;

import ad.banner2.BannerMixStyle;
import app.ad.insert2.InsertAdGroupListener;
import app.sdk.ad.platform.adapter.model.SdkNativeAd;

/**
 * Own-SDK ads of layout 301, shown as the single (203) banner.
 */
public class Type301Renderer extends BannerMixStyle {

    public Type301Renderer(Context context, SdkNativeAd nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
