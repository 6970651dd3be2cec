package app.ad.sdk.provider.leyou.view.card;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.screen.ScreenHighLightStyle;
import app.ad.insert2.InsertAdGroupListener;

/**
 * Leyou ads of layout 404, shown as the highlight insert screen.
 */
public class CardAdView extends ScreenHighLightStyle {

    public CardAdView(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
