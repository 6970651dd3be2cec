package app.ad.insert2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.evveza.common.glide.YYImageUtil;

import ad.core.base.NativeAdApi;

/**
 * A card built from a style layout whose views are found by id: root, title, description, main
 * image, video stub, network logo, icon and close button. A layout without one of them passes 0.
 * Video creatives play in the stub, the others show their first image; the close button removes
 * the card and tells the listener the ad finished.
 */
public abstract class StyleAd<T extends NativeAdApi> extends SingleVideoAd<T> {
    public ViewGroup rootGroup;
    public TextView titleView;
    public TextView descView;
    public ImageView imageView;
    public ViewStub videoStub;
    public ImageView logoView;
    public ImageView iconView;
    public View closeView;
    public View videoView;

    public StyleAd(Context context, T ad, InsertAdGroupListener listener) {
        super(context, ad, listener);
    }

    /** {root, title, desc, image, videoStub, logo, icon, close} of the style's layout. */
    protected abstract int[] viewIds();

    private <V extends View> V optional(int id) {
        return id == 0 ? null : findView(id);
    }

    @Override
    public void initView() {
        int[] ids = viewIds();
        rootGroup = optional(ids[0]);
        titleView = optional(ids[1]);
        descView = optional(ids[2]);
        imageView = optional(ids[3]);
        videoStub = optional(ids[4]);
        logoView = optional(ids[5]);
        iconView = optional(ids[6]);
        closeView = optional(ids[7]);
        if (videoStub != null && getButtonLayoutId() != 0) {
            videoStub.setLayoutResource(getButtonLayoutId());
        }
    }

    @Override
    public void bindView() {
        clickViews.add(view);
        if (titleView != null) {
            titleView.setText(getDisplayTitle());
            clickViews.add(titleView);
        }
        if (descView != null) {
            descView.setText(getDisplayDesc());
            clickViews.add(descView);
        }
        if (logoView != null && getCoverLayoutId() != 0) {
            logoView.setImageResource(getCoverLayoutId());
        }
        if (iconView != null) {
            if (!TextUtils.isEmpty(nativeAd.getIconUrl())) {
                YYImageUtil.loadImage(getContext(), nativeAd.getIconUrl(), iconView);
            } else if (getDefaultIconId() != 0) {
                iconView.setImageResource(getDefaultIconId());
            }
            clickViews.add(iconView);
        }
        if (nativeAd.getAdInfo().getMaterialType() == 2 && videoStub != null) {
            moveViewToGroup();
            clickViews.add(videoView);
            if (imageView != null) imageView.setVisibility(View.GONE);
        } else if (imageView != null) {
            if (nativeAd.getImageUrls() != null && !nativeAd.getImageUrls().isEmpty()) {
                YYImageUtil.loadImage(getContext(), nativeAd.getImageUrls().get(0), imageView);
            }
            clickViews.add(imageView);
        }
        if (closeView != null) {
            closeView.setOnClickListener(v -> {
                onDestroy();
                if (adListener != null) adListener.onAdFinished(nativeAd);
            });
        }
    }

    @Override
    public View getDownloadContainer() {
        // A ViewStub inflates once; later calls return the same view.
        if (videoView == null && videoStub != null) {
            videoView = videoStub.inflate();
        }
        return videoView;
    }
}
