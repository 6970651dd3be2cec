package com.reader.ad.platform.mix.style.shelf;

import android.content.Context;

import com.evveza.ad.R;

import ad.core.base.NativeAdApi;
import app.ad.insert2.InsertAdGroupListener;
import app.ad.insert2.StyleAd;

/** Bookshelf slot shaped like a book cover (layout ad_mix_book_shelf_cover). */
public abstract class BookShelfCoverBase<T extends NativeAdApi> extends StyleAd<T> {

    public BookShelfCoverBase(Context context, T ad, InsertAdGroupListener listener) {
        super(context, ad, listener);
    }

    @Override
    protected int[] viewIds() {
        return new int[]{R.id.ad_mix_book_shelf_cover_root, R.id.ad_mix_book_shelf_cover_title, 0,
                R.id.ad_mix_book_shelf_cover_image, R.id.ad_mix_book_shelf_cover_video_stub,
                R.id.ad_mix_book_shelf_cover_logo, 0, R.id.ad_mix_book_shelf_cover_close};
    }
}
