package app.sdk.ad.platform.adapter.view.template;

import android.content.Context;

import ad.screen.ScreenDualVerticalStyle;
import app.ad.insert2.InsertAdGroupListener;
import app.sdk.ad.platform.adapter.model.SdkNativeAd;

/**
 * Own-SDK ads of layout 416, shown as the dual-vertical insert screen.
 */
public class Type416Renderer extends ScreenDualVerticalStyle {

    public Type416Renderer(Context context, SdkNativeAd nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
