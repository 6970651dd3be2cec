/*
 * Horizontal splash-feed view for Vivo that supplies its resources to SplashFeedHorizontalView
 * through four getters.
 */
package app.ad.vivo.splash;

import android.content.Context;

import com.evveza.ad.R;

import ad.core.base.NativeAdApi;
import app.ad.insert2.InsertAdGroupListener;
import ad.mix.splash.SplashFeedHorizontalView;

public class VivoSplashHorizontalAd extends SplashFeedHorizontalView<NativeAdApi> {
    public VivoSplashHorizontalAd(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        super(context, nativeAd, adListener);
    }

    @Override
    public int getViewType() {
        return R.layout.ad_vivo_splash_feed_horizontal;
    }

    /**
     * getLayoutId returns the Vivo icon mipmap and getCoverLayoutId the logo mipmap. Only
     * getViewType and getButtonLayoutId return layouts.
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
