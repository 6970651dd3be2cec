package com.reader.ad.platform.mix.style.shelf;

import android.content.Context;

import com.evveza.ad.R;

import ad.core.base.NativeAdApi;
import app.ad.insert2.InsertAdGroupListener;
import app.ad.insert2.StyleAd;

/** Bookshelf slot shaped like a list row (layout ad_mix_book_shelf_list_style). */
public abstract class BookShelfListBase<T extends NativeAdApi> extends StyleAd<T> {

    public BookShelfListBase(Context context, T ad, InsertAdGroupListener listener) {
        super(context, ad, listener);
    }

    @Override
    protected int[] viewIds() {
        return new int[]{R.id.ad_mix_book_shelf_list_style_root, R.id.ad_mix_book_shelf_list_style_title,
                R.id.ad_mix_book_shelf_list_style_desc, R.id.ad_mix_book_shelf_list_style_image,
                R.id.ad_mix_book_shelf_list_style_video_stub, R.id.ad_mix_book_shelf_list_style_logo, 0,
                R.id.ad_mix_book_shelf_list_style_close};
    }
}
