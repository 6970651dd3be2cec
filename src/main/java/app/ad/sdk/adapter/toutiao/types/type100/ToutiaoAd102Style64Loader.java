package app.ad.sdk.adapter.toutiao.types.type100;

import android.content.Context;

import com.evveza.ad.R;

import ad.mix.splash.SplashFeedLiveView;
import app.ad.info.AdAppInfo;
import app.ad.insert2.InsertAdGroupListener;

/**
 * Toutiao ads of layout 102 style 64 (app-info ads), shown as the live splash card.
 */
public class ToutiaoAd102Style64Loader extends SplashFeedLiveView<AdAppInfo> {

    public ToutiaoAd102Style64Loader(Context context, AdAppInfo ad, InsertAdGroupListener listener) {
        super(context, ad, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_mix_splash_feed_live;
    }

    @Override
    public int getVideoLayoutId() {
        return R.layout.ad_mix_video_height_wrap_layout;
    }
}
