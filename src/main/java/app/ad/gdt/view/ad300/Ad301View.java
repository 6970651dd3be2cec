package app.ad.gdt.view.ad300;

import android.content.Context;

import com.evveza.ad.R;

import ad.core.base.NativeAdApi;
import app.ad.insert2.InsertAdGroupListener;
import com.reader.ad.platform.mix.style.banner.BannerStyleBase;

/**
 * GDT ads of layout 301, shown as the styled banner with GDT's layout, icon and logo.
 */
public class Ad301View extends BannerStyleBase<NativeAdApi> {
    public Ad301View(Context context, NativeAdApi nativeAd, InsertAdGroupListener insertAdListener) {
        super(context, nativeAd, insertAdListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_gdt_banner_203;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_gdt;
    }

    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_gdt;
    }
}
