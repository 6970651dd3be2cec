/*
 * Vivo sign-in ad view that passes its construction to SignInAdView and supplies its resources
 * through four getters.
 */
package app.ad.vivo.signin;

import android.content.Context;

import com.evveza.ad.R;

import ad.core.base.NativeAdApi;
import app.ad.insert2.InsertAdGroupListener;
import ad.mix.signin.SignInAdView;

public class VivoSignInAd extends SignInAdView<NativeAdApi> {
    public VivoSignInAd(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        super(context, nativeAd, adListener);
    }

    @Override
    public int getViewType() {
        return R.layout.ad_vivo_sign_in;
    }

    /**
     * getLayoutId and getCoverLayoutId return mipmap images, not layouts. Only getViewType and
     * getButtonLayoutId return layout resources.
     */
    @Override
    public int getLayoutId() {
        return R.mipmap.yyad_icon_vivo;
    }

    @Override
    public int getCoverLayoutId() {
        return R.mipmap.yyad_logo_com_vv;
    }

    @Override
    public int getButtonLayoutId() {
        return R.layout.ad_vivo_video_height_wrap_layout;
    }
}
