/*
 * Provides ScreenDualVerticalBase with its resource overrides for a NativeAdApi ad: the vertical
 * dual screen layout, the shared icon and logo images, and the video layout.
 */
package ad.screen;

import android.content.Context;

import com.evveza.ad.R;

import ad.core.base.NativeAdApi;
import app.ad.insert2.InsertAdGroupListener;
import ad.mix.screenlive.ScreenDualVerticalBase;

public class ScreenDualVerticalStyle extends ScreenDualVerticalBase<NativeAdApi> {

    /**
     * Passes the context, ad and listener straight to the base; this class holds no state.
     */
    public ScreenDualVerticalStyle(Context context, NativeAdApi nativeAd, InsertAdGroupListener insertAdListener) {
        super(context, nativeAd, insertAdListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_mix_screen_dual_vertical;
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
        // Returned by each video-capable style here as well, so changing this layout changes all
        // of them.
        return R.layout.ad_mix_video_height_wrap_layout;
    }
}
