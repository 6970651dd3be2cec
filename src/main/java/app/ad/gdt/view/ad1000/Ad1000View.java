package app.ad.gdt.view.ad1000;

import android.content.Context;

import com.evveza.ad.R;

import ad.core.base.NativeAdApi;
import app.ad.insert2.InsertAdGroupListener;
import ad.banner.BannerAdView;

/**
 * GDT ads of layout 1000, shown as the theater banner with GDT's layout, icon and logo.
 */
public class Ad1000View extends BannerAdView<NativeAdApi> {
    public Ad1000View(Context context, NativeAdApi nativeAdInfo, InsertAdGroupListener adGroupListener) {
        super(context, nativeAdInfo, adGroupListener);
    }

    @Override
    public int getViewType() {
        return R.layout.ad_gdt_theater_banner_view;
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
