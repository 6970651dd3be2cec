package app.ad.gdt.view.ad400;

import android.content.Context;

import com.evveza.ad.R;

import ad.core.base.NativeAdApi;
import app.ad.insert2.InsertAdGroupListener;
import ad.mix.screenlive.ScreenDualVerticalBase;

/**
 * GDT ads of layout 416, shown as the dual-vertical screen card with GDT's layout, icon and logo.
 */
public class Ad416View extends ScreenDualVerticalBase<NativeAdApi> {

    public Ad416View(Context context, NativeAdApi nativeAd, InsertAdGroupListener insertAdListener) {
        super(context, nativeAd, insertAdListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_gdt_screen_dual_vertical;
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
