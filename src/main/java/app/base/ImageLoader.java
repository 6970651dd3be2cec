package app.base;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zenvorio.common.Util;

import shared.kit.base.net.request.NetConfig;

/**
 * Loads network images into views through Glide: centre-cropped with rounded corners of the given
 * radius in dp, with an optional placeholder, or as a bordered circle for avatars.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void load(ImageView view, String url) {
        load(view, url, 0, 0);
    }

    public static void load(ImageView view, String url, int radiusDp) {
        load(view, url, radiusDp, 0);
    }

    /** placeholderRes 0 means none. */
    public static void load(ImageView view, String url, int radiusDp, int placeholderRes) {
        RequestOptions options = radiusDp > 0
                ? RequestOptions.bitmapTransform(new com.bumptech.glide.load.MultiTransformation<>(
                        new CenterCrop(), new RoundedCorners(Util.Screen.dp2px(radiusDp))))
                : RequestOptions.centerCropTransform();
        if (placeholderRes != 0) {
            options = options.placeholder(placeholderRes).error(placeholderRes);
        }
        Glide.with(view).load(NetConfig.local(url)).apply(options).into(view);
    }

    /** A circle with a ring of borderDp in borderColor around it. */
    public static void load(ImageView view, String url, int borderDp, int borderColor, int placeholderRes) {
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setColor(borderColor);
        int border = Util.Screen.dp2px(borderDp);
        view.setBackground(ring);
        view.setPadding(border, border, border, border);
        Glide.with(view).load(NetConfig.local(url))
                .apply(RequestOptions.circleCropTransform().placeholder(placeholderRes).error(placeholderRes))
                .into(view);
    }

    public static void loadWithBorder(ImageView view, String url, int borderDp, int borderColor, int placeholderRes) {
        load(view, url, borderDp, borderColor, placeholderRes);
    }

    public static void loadImage(ImageView view, String url, int radiusDp) {
        load(view, url, radiusDp);
    }

    public static void loadRoundImage(ImageView view, String url, int radiusDp) {
        load(view, url, radiusDp);
    }

    public static void loadRounded(ImageView view, String url, int radiusDp) {
        load(view, url, radiusDp);
    }

    public static void loadRoundCorner(ImageView view, String url, int radiusDp, int placeholderRes) {
        load(view, url, radiusDp, placeholderRes);
    }

    public static void loadRoundImageWithPlaceholder(ImageView view, String url, int radiusDp, int placeholderRes) {
        load(view, url, radiusDp, placeholderRes);
    }

    public static void loadWithPlaceholder(String url, ImageView view, int radiusDp, int placeholderRes) {
        load(view, url, radiusDp, placeholderRes);
    }
}
