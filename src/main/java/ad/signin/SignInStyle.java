/*
 * Supplies SignInAdView with the sign-in layout, the shared icon and logo images, and a video
 * layout, so a NativeAdApi ad can be shown in the sign-in style.
 */
package ad.signin;

import android.content.Context;

import com.evveza.ad.R;

import ad.core.base.NativeAdApi;
import app.ad.insert2.InsertAdGroupListener;
import ad.mix.signin.SignInAdView;

public class SignInStyle extends SignInAdView<NativeAdApi> {
    /**
     * Arguments pass unchanged to the base; no state is added here.
     */
    public SignInStyle(Context context, NativeAdApi nativeAd, InsertAdGroupListener insertAdListener) {
        super(context, nativeAd, insertAdListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_mix_sign_in;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_mi;
    }

    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_xm;
    }

    @Override
    public int getVideoLayoutId() {
        // Shared with the other video-capable styles, so edits to this layout affect each of them.
        return R.layout.ad_mix_video_height_wrap_layout;
    }
}
