/*
 * Vivo theater banner view built on BannerAdView, with its layout and images supplied through four
 * resource getters.
 */
package app.ad.vivo.theater;

import android.content.Context;

import com.evveza.ad.R;

import ad.core.base.NativeAdApi;
import app.ad.insert2.InsertAdGroupListener;
import ad.banner.BannerAdView;

public class VivoTheaterBannerAd extends BannerAdView<NativeAdApi> {
    public VivoTheaterBannerAd(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        super(context, nativeAd, adListener);
    }

    @Override
    public int getViewType() {
        return R.layout.ad_vivo_theater_banner_view;
    }

    /**
     * getLayoutId and getCoverLayoutId return mipmap images, the icon and the logo. getViewType
     * and getButtonLayoutId return layout resources.
     */
    @Override
    public int getLayoutId() {
        return R.mipmap.yyad_icon_vivo;
    }

    @Override
    public int getCoverLayoutId() {
        return R.mipmap.yyad_logo_com_vv;
    }

    @Override
    public int getButtonLayoutId() {
        return R.layout.ad_vivo_video_height_wrap_layout;
    }
}
