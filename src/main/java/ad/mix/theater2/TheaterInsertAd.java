/*
 * Supplies the theater insert layout and its resource IDs to MinTheaterAdView, which handles the
 * given NativeAdApi and listener.
 */
package ad.mix.theater2;

import android.content.Context;

import com.evveza.ad.R;

import ad.core.base.NativeAdApi;
import app.ad.insert2.InsertAdGroupListener;
import ad.banner.MinTheaterAdView;

public class TheaterInsertAd extends MinTheaterAdView<NativeAdApi> {
    public TheaterInsertAd(Context context, NativeAdApi nativeAdInfo, InsertAdGroupListener adGroupListener) {
        super(context, nativeAdInfo, adGroupListener);
    }

    @Override
    public int getViewType() {
        return R.layout.ad_mix_theater_insert_view;
    }

    @Override
    public int getIconRes() {
        return R.mipmap.yyad_icon_mi;
    }

    /**
     * Unlike the other ad views here, this one uses the splash logo resource.
     */
    @Override
    public int getLogoRes() {
        return R.mipmap.yyad_logo_splash_mi;
    }

    @Override
    public int getVideoLayoutId() {
        return R.layout.ad_mix_video_height_wrap_layout;
    }
}
