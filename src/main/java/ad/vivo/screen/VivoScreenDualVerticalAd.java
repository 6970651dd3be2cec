/*
 * Gives ScreenDualVerticalBase fixed vivo resource ids for the vertical dual screen layout, icon,
 * logo and video layout. The constructor passes context, ad and listener unchanged to the base.
 */
package ad.vivo.screen;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.insert2.InsertAdGroupListener;
import ad.core.base.NativeAdApi;
import ad.mix.screenlive.ScreenDualVerticalBase;

public class VivoScreenDualVerticalAd extends ScreenDualVerticalBase<NativeAdApi> {
    public VivoScreenDualVerticalAd(Context context, NativeAdApi ad, InsertAdGroupListener listener) {
        super(context, ad, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_vivo_screen_dual_vertical;
    }

    @Override
    public int getIconId() {
        return R.mipmap.yyad_icon_vivo;
    }

    @Override
    public int getLogoId() {
        return R.mipmap.yyad_logo_com_vv;
    }

    /**
     * The video layout is the height-wrap one shared by the vivo banner, shelf and screen styles
     * here.
     */
    @Override
    public int getVideoLayoutId() {
        return R.layout.ad_vivo_video_height_wrap_layout;
    }
}
