package app.zenraria.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import ad.core.base.NativeAdApi;
import ad.core.state.impl.AdViewPresenter;
import app.zenraria.WallAdEventListener;

/**
 * One ad card of the feed wall. The subclasses only name the views of their layout; binding is
 * the same for the big top card and the small ones.
 */
public abstract class WallAdViewHolder extends RecyclerView.ViewHolder {
    public final WeakReference<Activity> activityRef;
    public final WallAdEventListener listener;
    public final View card;
    public final ImageView image;
    public final TextView title;
    public final TextView desc;
    public final ImageView logo;
    public final View close;
    public final TextView button;

    public WallAdViewHolder(@NonNull View itemView, WeakReference<Activity> activityRef, WallAdEventListener listener,
                            int cardId, int imageId, int titleId, int descId, int logoId, int closeId, int buttonId) {
        super(itemView);
        this.activityRef = activityRef;
        this.listener = listener;
        card = itemView.findViewById(cardId);
        image = itemView.findViewById(imageId);
        title = itemView.findViewById(titleId);
        desc = itemView.findViewById(descId);
        logo = itemView.findViewById(logoId);
        close = itemView.findViewById(closeId);
        button = itemView.findViewById(buttonId);
    }

    /**
     * Shows the ad's texts and first image and hands the views to the ad, which reports its
     * exposure and clicks to the listener. Closing removes the card through the listener.
     */
    public void bind(AdViewPresenter ad, int position) {
        if (close != null) {
            close.setOnClickListener(v -> listener.onAdItemEvent(this, ad, position));
        }
        if (!(ad instanceof NativeAdApi)) {
            return;
        }
        NativeAdApi nativeAd = (NativeAdApi) ad;
        if (title != null) {
            title.setText(nativeAd.getTitle());
        }
        if (desc != null) {
            desc.setText(nativeAd.getDesc());
        }
        List<String> images = nativeAd.getImageUrls();
        if (image != null && images != null && !images.isEmpty()) {
            Glide.with(image).load(images.get(0)).into(image);
        }
        if (logo != null) {
            logo.setImageBitmap(nativeAd.getLogoBitmap(itemView.getContext()));
        }
        View clickView = card != null ? card : itemView;
        List<View> creativeViews = image != null ? Collections.singletonList(image) : Collections.emptyList();
        List<View> downloadViews = button != null ? Collections.singletonList(button) : Collections.emptyList();
        nativeAd.bindNativeView(itemView, null, logo, Collections.singletonList(clickView), creativeViews,
                downloadViews, listener);
    }
}
