/*
 * Supplies the single-image banner style base with the layout, platform logo and platform icon
 * resources it uses to render a wrapped native ad.
 */
package app.ad.huawei.banner;

import android.content.Context;

import com.evveza.ad.R;

import ad.core.base.NativeAdApi;
import app.ad.insert2.InsertAdGroupListener;
import com.reader.ad.platform.mix.style.banner.BannerStyleBase;

/**
 * Holds no state of its own; the context, ad and group listener pass straight to the base class.
 */
public class HuaweiBannerAd extends BannerStyleBase<NativeAdApi> {

    public HuaweiBannerAd(Context ctx, NativeAdApi obj, InsertAdGroupListener listener) {
        super(ctx, obj, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_huawei_banner_203;
    }

    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_hw;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_huawei;
    }
}
