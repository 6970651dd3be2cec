package app.sdk.ad.platform.adapter.view.basic;

import android.content.Context;

import ad.banner2.BannerNormalStyle;
import app.ad.insert2.InsertAdGroupListener;
import app.sdk.ad.platform.adapter.model.SdkNativeAd;

/**
 * Own-SDK ads of layout 230, shown as the normal banner.
 */
public class Type230Renderer extends BannerNormalStyle {

    public Type230Renderer(Context context, SdkNativeAd nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
