package app.sdk.ad.platform.adapter.view.cover;

import android.content.Context;

import ad.screen.ScreenDualAcrossStyle;
import app.ad.insert2.InsertAdGroupListener;
import app.sdk.ad.platform.adapter.model.SdkNativeAd;

/**
 * Own-SDK ads of layout 402, shown as the dual-across insert screen.
 */
public class Type402Renderer extends ScreenDualAcrossStyle {

    public Type402Renderer(Context context, SdkNativeAd nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
