package app.ad.sdk.provider.leyou.view.card;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.screen.ScreenMixtureAcrossStyle;
import app.ad.insert2.InsertAdGroupListener;

/**
 * Leyou ads of layout 405, shown as the mixture-across insert screen.
 */
public class NativeTemplateAd extends ScreenMixtureAcrossStyle {

    public NativeTemplateAd(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
