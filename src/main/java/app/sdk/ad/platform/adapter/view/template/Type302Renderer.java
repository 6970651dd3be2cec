package app.sdk.ad.platform.adapter.view.template;

import android.content.Context;

import ad.banner2.BannerDualStyle;
import app.ad.insert2.InsertAdGroupListener;
import app.sdk.ad.platform.adapter.model.SdkNativeAd;

/**
 * Own-SDK ads of layout 302, shown as the dual banner.
 */
public class Type302Renderer extends BannerDualStyle {

    public Type302Renderer(Context context, SdkNativeAd nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
