package app.ad.sdk.adapter.toutiao.types.type700;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.signin.SignInStyle;
import app.ad.insert2.InsertAdGroupListener;

/**
 * Toutiao ads of layout 700, shown as the sign-in card.
 */
public class ToutiaoAd700Loader extends SignInStyle {

    public ToutiaoAd700Loader(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
