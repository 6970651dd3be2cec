package com.evveza.common.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads ad images into views through Glide. */
public class YYImageUtil {

    public static void loadImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    /** The placeholder shows while loading and when the image fails. */
    public static void loadImage(Context context, String url, ImageView view, int placeholderRes) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(view);
    }
}
