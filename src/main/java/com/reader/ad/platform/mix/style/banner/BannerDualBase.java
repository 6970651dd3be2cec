package com.reader.ad.platform.mix.style.banner;

import android.content.Context;

import com.evveza.ad.R;

import ad.core.base.NativeAdApi;
import app.ad.insert2.InsertAdGroupListener;
import app.ad.insert2.StyleAd;

/** Banner of two halves (layout ad_mix_banner_dual): creative on one side, title and text on the other. */
public abstract class BannerDualBase<T extends NativeAdApi> extends StyleAd<T> {

    public BannerDualBase(Context context, T ad, InsertAdGroupListener listener) {
        super(context, ad, listener);
    }

    @Override
    protected int[] viewIds() {
        return new int[]{R.id.ad_mix_banner_dual_root, R.id.ad_mix_banner_dual_title, R.id.ad_mix_banner_dual_desc,
                R.id.ad_mix_banner_dual_image, R.id.ad_mix_banner_dual_video_stub, R.id.ad_mix_banner_dual_logo, 0, 0};
    }
}
