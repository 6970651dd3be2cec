package ad.mix.theater;

import android.content.Context;

import com.noah.api.MediaView;
import com.evveza.ad.R;

import app.ad.insert2.InsertAdGroupListener;
import ad.banner.MinTheaterAdView;
import app.lib.ad.platform.mix.model.MixNativeAd;

/**
 * Theater insert view for mixed-platform native ads built on MinTheaterAdView. It selects the
 * insert layout, uses the splash logo for its cover, and passes the Noah ad to a MediaView media
 * container after binding.
 */
public class TheaterInsertAdView extends MinTheaterAdView<MixNativeAd> {
    public TheaterInsertAdView(Context context, MixNativeAd nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int getViewType() {
        return R.layout.ad_mix_theater_insert_view;
    }

    @Override
    public void bindView() {
        super.bindView();

        // This tests mediaContainer after super.bindView(), so it sees the container as the base
        // class left it; any other container type gets no ad set.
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
        return R.mipmap.yyad_logo_splash_hc;
    }

    @Override
    public int getButtonLayoutId() {
        return R.layout.ad_hc_video_height_wrap_layout;
    }
}
