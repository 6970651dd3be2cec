package app.ad.gdt.view.ad400;

import android.content.Context;

import com.evveza.ad.R;

import ad.core.base.NativeAdApi;
import app.ad.insert2.InsertAdGroupListener;
import ad.mix.screenlive.MixScreenHighLightAdView;

/**
 * GDT ads of layout 404, shown as the highlight screen card with GDT's layout, icon and logo.
 */
public class Ad404View extends MixScreenHighLightAdView<NativeAdApi> {
    public Ad404View(Context context, NativeAdApi nativeAd, InsertAdGroupListener insertAdListener) {
        super(context, nativeAd, insertAdListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_gdt_screen_high_light;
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
