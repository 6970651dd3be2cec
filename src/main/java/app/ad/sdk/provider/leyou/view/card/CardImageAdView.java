package app.ad.sdk.provider.leyou.view.card;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.screen.ScreenDualVerticalStyle;
import app.ad.insert2.InsertAdGroupListener;

/**
 * Leyou ads of layout 416, shown as the dual-vertical insert screen.
 */
public class CardImageAdView extends ScreenDualVerticalStyle {

    public CardImageAdView(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
