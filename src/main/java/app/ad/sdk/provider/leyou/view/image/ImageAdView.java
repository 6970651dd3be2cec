package app.ad.sdk.provider.leyou.view.image;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.signin.SignInStyle;
import app.ad.insert2.InsertAdGroupListener;

/**
 * Leyou ads of layout 700, shown as the sign-in card.
 */
public class ImageAdView extends SignInStyle {

    public ImageAdView(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
