package app.ad.gdt.view.ad1000;

import android.content.Context;

import com.evveza.ad.R;

import ad.core.base.NativeAdApi;
import app.ad.insert2.InsertAdGroupListener;
import ad.banner.MinTheaterAdView;

/**
 * GDT ads of layout 1001, shown as the theater insert with GDT's layout, icon and logo.
 */
public class Ad1001View extends MinTheaterAdView<NativeAdApi> {
    public Ad1001View(Context context, NativeAdApi nativeAdInfo, InsertAdGroupListener adGroupListener) {
        super(context, nativeAdInfo, adGroupListener);
    }

    @Override
    public int getViewType() {
        return R.layout.ad_gdt_theater_insert_view;
    }

    @Override
    public int getIconRes() {
        return R.mipmap.yyad_icon_gdt;
    }

    @Override
    public int getLogoRes() {
        return R.mipmap.yyad_logo_splash_gdt;
    }

    @Override
    public int getVideoLayoutId() {
        return R.layout.ad_gdt_video_height_wrap_layout;
    }
}
