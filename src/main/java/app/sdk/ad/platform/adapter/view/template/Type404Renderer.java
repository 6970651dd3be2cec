package app.sdk.ad.platform.adapter.view.template;

import android.content.Context;

import ad.screen.ScreenHighLightStyle;
import app.ad.insert2.InsertAdGroupListener;
import app.sdk.ad.platform.adapter.model.SdkNativeAd;

/**
 * Own-SDK ads of layout 404, shown as the highlight insert screen.
 */
public class Type404Renderer extends ScreenHighLightStyle {

    public Type404Renderer(Context context, SdkNativeAd nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
