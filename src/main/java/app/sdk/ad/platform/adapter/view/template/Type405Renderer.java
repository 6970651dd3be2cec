package app.sdk.ad.platform.adapter.view.template;

import android.content.Context;

import ad.screen.ScreenMixtureAcrossStyle;
import app.ad.insert2.InsertAdGroupListener;
import app.sdk.ad.platform.adapter.model.SdkNativeAd;

/**
 * Own-SDK ads of layout 405, shown as the mixture-across insert screen.
 */
public class Type405Renderer extends ScreenMixtureAcrossStyle {

    public Type405Renderer(Context context, SdkNativeAd nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
