package app.ad.sdk.provider.leyou.view.card;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.screen.ScreenDualAcrossStyle;
import app.ad.insert2.InsertAdGroupListener;

/**
 * Leyou ads of layout 402, shown as the dual-across insert screen.
 */
public class CardVideoAdView extends ScreenDualAcrossStyle {

    public CardVideoAdView(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
