/*
 * Fills in the layout, icon and logo resource hooks of BannerStyleBase for a NativeAdApi ad;
 * unlike the dual and normal banners, it has no video layout override.
 */
package ad.banner2;

import android.content.Context;

import com.evveza.ad.R;

import ad.core.base.NativeAdApi;
import app.ad.insert2.InsertAdGroupListener;
import com.reader.ad.platform.mix.style.banner.BannerStyleBase;

public class BannerMixStyle extends BannerStyleBase<NativeAdApi> {
    /**
     * Passes all three arguments straight to the base; nothing is stored here.
     */
    public BannerMixStyle(Context context, NativeAdApi nativeAd, InsertAdGroupListener insertAdListener) {
        super(context, nativeAd, insertAdListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_mix_banner_203;
    }

    @Override
    public int getIconResId() {
        // Icon and logo ids match the other styles in these packages.
        return R.mipmap.yyad_icon_mi;
    }

    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_xm;
    }
}
