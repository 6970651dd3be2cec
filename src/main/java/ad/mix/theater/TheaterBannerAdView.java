/*
 * Theater banner view for mixed-platform native ads built on BannerAdView. It selects the theater
 * banner layout and hands the underlying Noah ad to the media container when that container is a
 * MediaView.
 */
package ad.mix.theater;

import android.content.Context;

import com.noah.api.MediaView;
import com.evveza.ad.R;

import app.ad.insert2.InsertAdGroupListener;
import ad.banner.BannerAdView;
import app.lib.ad.platform.mix.model.MixNativeAd;

public class TheaterBannerAdView extends BannerAdView<MixNativeAd> {
    public TheaterBannerAdView(Context context, MixNativeAd nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int getViewType() {
        return R.layout.ad_mix_theater_banner_view;
    }

    @Override
    public void bindView() {
        super.bindView();

        // This tests mediaContainer, not videoView as the splash views do. It runs after
        // super.bindView(), so it sees the container as the base class left it.
        if (mediaContainer instanceof MediaView) {
            MediaView mediaView = (MediaView) mediaContainer;
            mediaView.setNativeAd(nativeAd.getNoahNativeAd());
        }
    }

    @Override
    public int getLayoutId() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getCoverLayoutId() {
        return R.mipmap.yyad_logo_com_hc;
    }

    @Override
    public int getButtonLayoutId() {
        return R.layout.ad_hc_video_height_wrap_layout;
    }
}
