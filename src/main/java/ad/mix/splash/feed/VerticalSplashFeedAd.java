/*
 * Supplies the vertical splash-feed layout to VerticalSplashAdView, along with the same icon, logo
 * and video layout resources that the horizontal variant uses.
 */
package ad.mix.splash.feed;

import android.content.Context;

import com.evveza.ad.R;

import ad.core.base.NativeAdApi;
import app.ad.insert2.InsertAdGroupListener;
import ad.mix.splash.VerticalSplashAdView;

public class VerticalSplashFeedAd extends VerticalSplashAdView<NativeAdApi> {
    public VerticalSplashFeedAd(Context context, NativeAdApi nativeAdInfo, InsertAdGroupListener adGroupListener) {
        super(context, nativeAdInfo, adGroupListener);
    }

    @Override
    public int getViewType() {
        return R.layout.ad_mix_splash_feed_vertical;
    }

    @Override
    public int getIconRes() {
        return R.mipmap.yyad_icon_mi;
    }

    @Override
    public int getLogoRes() {
        return R.mipmap.yyad_logo_com_xm;
    }

    /**
     * Uses the wrap-height video layout that the other ad views here also return.
     */
    @Override
    public int getVideoLayoutId() {
        return R.layout.ad_mix_video_height_wrap_layout;
    }
}
