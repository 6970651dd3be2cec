package app.ad.gdt.view.ad100;

import android.content.Context;

import com.evveza.ad.R;

import ad.core.base.NativeAdApi;
import app.ad.insert2.InsertAdGroupListener;
import ad.mix.splash.SplashFeedHorizontalView;

/**
 * GDT ads of layout 102, shown as the horizontal splash feed card with GDT's layout, icon and logo.
 */
public class Ad102View extends SplashFeedHorizontalView<NativeAdApi> {
    public Ad102View(Context context, NativeAdApi nativeAdInfo, InsertAdGroupListener adGroupListener) {
        super(context, nativeAdInfo, adGroupListener);
    }


    @Override
    public int getViewType() {
        return R.layout.ad_gdt_splash_feed_horizontal;
    }

    @Override
    public int getIconRes() {
        return R.mipmap.yyad_icon_gdt;
    }

    @Override
    public int getLogoRes() {
        return R.mipmap.yyad_logo_com_gdt;
    }

    @Override
    public int getVideoLayoutId() {
        return R.layout.ad_gdt_video_height_wrap_layout;
    }


}
