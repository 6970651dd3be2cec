package app.sdk.ad.platform.adapter.view.template;

import android.content.Context;

import com.evveza.ad.R;

import ad.core.base.NativeAdApi;
import ad.mix.signin.SignInAdView;
import app.ad.insert2.InsertAdGroupListener;

/**
 * Own-SDK ads of screen strategy 5002 (the sign-in insert), shown as the sign-in card.
 */
public class Type5002Renderer<T extends NativeAdApi> extends SignInAdView<T> {

    public Type5002Renderer(Context context, T nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_mix_sign_in;
    }

    @Override
    public int getVideoLayoutId() {
        return R.layout.ad_mix_video_height_wrap_layout;
    }
}
