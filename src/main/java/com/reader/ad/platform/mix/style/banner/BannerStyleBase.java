package com.reader.ad.platform.mix.style.banner;

import android.content.Context;

import com.evveza.ad.R;

import ad.core.base.NativeAdApi;
import app.ad.insert2.InsertAdGroupListener;
import app.ad.insert2.StyleAd;

/** Image banner (layout ad_mix_banner_203): the creative and the network logo only. */
public abstract class BannerStyleBase<T extends NativeAdApi> extends StyleAd<T> {

    public BannerStyleBase(Context context, T ad, InsertAdGroupListener listener) {
        super(context, ad, listener);
    }

    @Override
    protected int[] viewIds() {
        return new int[]{R.id.ad_mix_banner_203_inner, 0, 0, R.id.ad_mix_banner_203_img, 0, R.id.ad_mix_banner_203_logo, 0, 0};
    }
}
