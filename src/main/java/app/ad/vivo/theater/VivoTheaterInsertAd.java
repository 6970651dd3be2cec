/*
 * Vivo theater insert view built on MinTheaterAdView, with its layout and images supplied through
 * four resource getters.
 */
package app.ad.vivo.theater;

import android.content.Context;

import com.evveza.ad.R;

import ad.core.base.NativeAdApi;
import app.ad.insert2.InsertAdGroupListener;
import ad.banner.MinTheaterAdView;

public class VivoTheaterInsertAd extends MinTheaterAdView<NativeAdApi> {
    public VivoTheaterInsertAd(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        super(context, nativeAd, adListener);
    }

    @Override
    public int getViewType() {
        return R.layout.ad_vivo_theater_insert_view;
    }

    @Override
    public int getLayoutId() {
        return R.mipmap.yyad_icon_vivo;
    }

    /**
     * Unlike the other Vivo views, the cover uses the splash logo mipmap. getLayoutId also returns
     * a mipmap, not a layout.
     */
    @Override
    public int getCoverLayoutId() {
        return R.mipmap.yyad_logo_splash_vivo;
    }

    @Override
    public int getButtonLayoutId() {
        return R.layout.ad_vivo_video_height_wrap_layout;
    }
}
