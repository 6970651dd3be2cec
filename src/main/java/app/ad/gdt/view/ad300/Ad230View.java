package app.ad.gdt.view.ad300;

import android.content.Context;

import com.evveza.ad.R;

import ad.core.base.NativeAdApi;
import app.ad.insert2.InsertAdGroupListener;
import com.reader.ad.platform.mix.style.banner.BannerNormalBase;

/**
 * GDT ads of layout 230, shown as the normal banner with GDT's layout, icon and logo.
 */
public class Ad230View extends BannerNormalBase<NativeAdApi> {
    public Ad230View(Context context, NativeAdApi nativeAd, InsertAdGroupListener insertAdListener) {
        super(context, nativeAd, insertAdListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_gdt_banner_normal;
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
