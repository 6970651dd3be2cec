package com.reader.ad.platform.mix.style.banner;

import android.content.Context;

import com.evveza.ad.R;

import ad.core.base.NativeAdApi;
import app.ad.insert2.InsertAdGroupListener;
import app.ad.insert2.StyleAd;

/** Banner with text (layout ad_mix_banner_normal): creative, title, text, logo and close button. */
public abstract class BannerNormalBase<T extends NativeAdApi> extends StyleAd<T> {

    public BannerNormalBase(Context context, T ad, InsertAdGroupListener listener) {
        super(context, ad, listener);
    }

    @Override
    protected int[] viewIds() {
        return new int[]{R.id.ad_mix_banner_normal_root, R.id.ad_mix_banner_normal_title, R.id.ad_mix_banner_normal_desc,
                R.id.ad_mix_banner_normal_image, R.id.ad_mix_banner_normal_video_stub, R.id.ad_mix_banner_normal_logo, 0,
                R.id.ad_mix_banner_normal_close};
    }
}
