package ad.mix.screenlive;

import android.content.Context;

import com.evveza.ad.R;

import ad.core.base.NativeAdApi;
import app.ad.insert2.InsertAdGroupListener;
import app.ad.insert2.StyleAd;

/** Two-column screen card (layout ad_mix_screen_dual_vertical): icon, title and text beside a portrait creative. */
public abstract class ScreenDualVerticalBase<T extends NativeAdApi> extends StyleAd<T> {

    public ScreenDualVerticalBase(Context context, T ad, InsertAdGroupListener listener) {
        super(context, ad, listener);
    }

    @Override
    protected int[] viewIds() {
        return new int[]{R.id.ad_mix_screen_dual_vertical_root, R.id.ad_mix_screen_dual_vertical_title,
                R.id.ad_mix_screen_dual_vertical_desc, R.id.ad_mix_screen_dual_vertical_image,
                R.id.ad_mix_screen_dual_vertical_video_stub, R.id.ad_mix_screen_dual_vertical_logo,
                R.id.ad_mix_screen_dual_vertical_icon, R.id.ad_mix_screen_dual_vertical_close};
    }
}
