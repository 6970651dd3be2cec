package ad.mix.screenlive;

import android.content.Context;

import com.evveza.ad.R;

import ad.core.base.NativeAdApi;
import app.ad.insert2.InsertAdGroupListener;
import app.ad.insert2.StyleAd;

/** Wide screen card (layout ad_mix_screen_mixture_across): creative on top, icon, title, text and button below. */
public abstract class ScreenMixtureAcrossBase<T extends NativeAdApi> extends StyleAd<T> {

    public ScreenMixtureAcrossBase(Context context, T ad, InsertAdGroupListener listener) {
        super(context, ad, listener);
    }

    @Override
    protected int[] viewIds() {
        return new int[]{R.id.ad_mix_screen_mixture_across_root, R.id.ad_mix_screen_mixture_across_title,
                R.id.ad_mix_screen_mixture_across_desc, R.id.ad_mix_screen_mixture_across_image,
                R.id.ad_mix_screen_mixture_across_video_stub, R.id.ad_mix_screen_mixture_across_logo,
                R.id.ad_mix_screen_mixture_across_icon, R.id.ad_mix_screen_mixture_across_close};
    }
}
