/*
 * Supplies the theater banner layout and its icon, logo and video layout resource IDs to
 * BannerAdView, which handles the given NativeAdApi and listener.
 */
package ad.mix.theater2;

import android.content.Context;

import com.evveza.ad.R;

import ad.core.base.NativeAdApi;
import app.ad.insert2.InsertAdGroupListener;
import ad.banner.BannerAdView;

public class TheaterBannerAd extends BannerAdView<NativeAdApi> {
    public TheaterBannerAd(Context context, NativeAdApi nativeAdInfo, InsertAdGroupListener adGroupListener) {
        super(context, nativeAdInfo, adGroupListener);
    }

    /**
     * Returns a layout resource ID, not a small numeric type code.
     */
    @Override
    public int getViewType() {
        return R.layout.ad_mix_theater_banner_view;
    }

    @Override
    public int getIconRes() {
        return R.mipmap.yyad_icon_mi;
    }

    @Override
    public int getLogoRes() {
        return R.mipmap.yyad_logo_com_xm;
    }

    @Override
    public int getVideoLayoutId() {
        return R.layout.ad_mix_video_height_wrap_layout;
    }
}
