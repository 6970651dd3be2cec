/*
 * Supplies the dual banner style base with its layout, icon and logo resources, plus the layout it
 * returns as its video layout.
 */
package app.ad.huawei.banner;

import android.content.Context;

import com.evveza.ad.R;

import ad.core.base.NativeAdApi;
import app.ad.insert2.InsertAdGroupListener;
import com.reader.ad.platform.mix.style.banner.BannerDualBase;

public class HuaweiDualBannerAd extends BannerDualBase<NativeAdApi> {

    public HuaweiDualBannerAd(Context ctx, NativeAdApi obj, InsertAdGroupListener listener) {
        super(ctx, obj, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_huawei_banner_dual;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_huawei;
    }

    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_hw;
    }

    /**
     * The same video layout resource is returned by HuaweiVideoBannerAd, so changing that layout
     * affects both banner styles.
     */
    @Override
    public int getVideoLayoutId() {
        return R.layout.ad_huawei_video_height_wrap_layout;
    }
}
