/*
 * Gives BannerStyleBase fixed vivo resource ids for the single banner layout, icon and logo,
 * passing constructor arguments unchanged to the base.
 */
package ad.vivo.banner;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.insert2.InsertAdGroupListener;
import ad.core.base.NativeAdApi;
import com.reader.ad.platform.mix.style.banner.BannerStyleBase;

public class VivoSingleBannerAd extends BannerStyleBase<NativeAdApi> {

    public VivoSingleBannerAd(Context context, NativeAdApi ad, InsertAdGroupListener listener) {
        super(context, ad, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_vivo_banner_203;
    }

    @Override
    public int getIconId() {
        return R.mipmap.yyad_icon_vivo;
    }

    /**
     * Icon and logo ids are the same across all the vivo styles here, and this style alone
     * overrides no video layout getter.
     */
    @Override
    public int getLogoId() {
        return R.mipmap.yyad_logo_com_vv;
    }
}
