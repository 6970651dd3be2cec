package app.ad.sdk.adapter.toutiao.types.type400;

import android.content.Context;

import com.evveza.ad.R;

import ad.mix.screenlive.ScreenLiveAdView;
import app.ad.info.AdAppInfo;
import app.ad.insert2.InsertAdGroupListener;

/**
 * Toutiao ads of layout 407 (app-info ads), shown as the live insert screen.
 */
public class ToutiaoAd407Loader extends ScreenLiveAdView<AdAppInfo> {

    public ToutiaoAd407Loader(Context context, AdAppInfo ad, InsertAdGroupListener listener) {
        super(context, ad, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_mix_screen_live;
    }

    @Override
    public int getVideoLayoutId() {
        return R.layout.ad_mix_video_height_wrap_layout;
    }
}
