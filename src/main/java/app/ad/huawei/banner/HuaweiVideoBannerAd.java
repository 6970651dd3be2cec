/*
 * Supplies the normal banner style base with its layout, icon, logo and video layout resources; it
 * differs from HuaweiDualBannerAd only in base class and main layout.
 */
package app.ad.huawei.banner;

import android.content.Context;

import com.evveza.ad.R;

import ad.core.base.NativeAdApi;
import app.ad.insert2.InsertAdGroupListener;
import com.reader.ad.platform.mix.style.banner.BannerNormalBase;

public class HuaweiVideoBannerAd extends BannerNormalBase<NativeAdApi> {

    public HuaweiVideoBannerAd(Context ctx, NativeAdApi obj, InsertAdGroupListener listener) {
        super(ctx, obj, listener);
    }

    /**
     * Only this main layout is unique to the class; the icon and logo ids match the other two
     * banner classes.
     */
    @Override
    public int getLayoutId() {
        return R.layout.ad_huawei_banner_normal;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_huawei;
    }

    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_hw;
    }

    @Override
    public int getVideoLayoutId() {
        return R.layout.ad_huawei_video_height_wrap_layout;
    }


}
