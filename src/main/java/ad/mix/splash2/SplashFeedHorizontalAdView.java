/*
 * Horizontal splash-feed view for mixed-platform native ads. It selects the horizontal layout,
 * supplies the default icon, a logo mipmap and a height-wrapping video layout, and links a Noah
 * MediaView to the underlying ad after binding.
 */
package ad.mix.splash2;

import android.content.Context;

import com.noah.api.MediaView;
import com.evveza.ad.R;

import app.ad.insert2.InsertAdGroupListener;
import ad.mix.splash.SplashFeedHorizontalView;
import app.lib.ad.platform.mix.model.MixNativeAd;

public class SplashFeedHorizontalAdView extends SplashFeedHorizontalView<MixNativeAd> {
    public SplashFeedHorizontalAdView(Context context, MixNativeAd nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int getViewType() {
        return R.layout.ad_mix_splash_feed_horizontal;
    }

    @Override
    public void bindView() {
        super.bindView();
        // The check follows super.bindView(), so it sees videoView as the base binding left it; a
        // non-MediaView video view gets no ad set.
        if (videoView instanceof MediaView) {
            MediaView mediaView = (MediaView) videoView;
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
        return R.layout.ad_mix_video_height_wrap_layout;
    }
}
