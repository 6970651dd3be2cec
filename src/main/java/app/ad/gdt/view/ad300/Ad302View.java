package app.ad.gdt.view.ad300;

import android.content.Context;

import com.evveza.ad.R;

import ad.core.base.NativeAdApi;
import app.ad.insert2.InsertAdGroupListener;
import com.reader.ad.platform.mix.style.banner.BannerDualBase;

/**
 * GDT ads of layout 302, shown as the dual banner with GDT's layout, icon and logo.
 */
public class Ad302View extends BannerDualBase<NativeAdApi> {
    public Ad302View(Context context, NativeAdApi nativeAd, InsertAdGroupListener insertAdListener) {
        super(context, nativeAd, insertAdListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_gdt_banner_dual;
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
