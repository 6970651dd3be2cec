package app.sdk.ad.platform.adapter.view.large;

import android.content.Context;

import ad.signin.SignInStyle;
import app.ad.insert2.InsertAdGroupListener;
import app.sdk.ad.platform.adapter.model.SdkNativeAd;

/**
 * Own-SDK ads of layout 700, shown as the sign-in card.
 */
public class Type700Renderer extends SignInStyle {

    public Type700Renderer(Context context, SdkNativeAd nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
