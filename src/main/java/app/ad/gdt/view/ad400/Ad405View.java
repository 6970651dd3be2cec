package app.ad.gdt.view.ad400;

import android.content.Context;

import com.evveza.ad.R;

import ad.core.base.NativeAdApi;
import app.ad.insert2.InsertAdGroupListener;
import ad.mix.screenlive.ScreenMixtureAcrossBase;

/**
 * GDT ads of layout 405, shown as the mixture-across screen card with GDT's layout, icon and logo.
 */
public class Ad405View extends ScreenMixtureAcrossBase<NativeAdApi> {


    public Ad405View(Context context, NativeAdApi nativeAd, InsertAdGroupListener insertAdListener) {
        super(context, nativeAd, insertAdListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_gdt_screen_mixture_across;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_gdt;
    }

    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_gdt;
    }

    @Override
    public int getVideoLayoutId() {
        return R.layout.ad_gdt_video_height_wrap_layout;
    }
}
