package app.ad.insert2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ad.core.base.NativeAdApi;
import ad.core.state.AdPresenterListener;
import ad.core.state.impl.AdViewPresenter;
import ad.core2.AdPresenter;
import app.ad.insert.InsertListener;

/**
 * A view built for one native ad from a layout: the constructor inflates it, finds and binds the
 * views, and hands the result to the listener. Subclasses name their layout, icon, logo and video
 * layout under one of several names; the base reads whichever a subclass gives.
 */
public abstract class SingleVideoAd<T extends NativeAdApi> extends InsertAd {
    public T nativeAd;
    public View rootView;
    public final List<View> clickViews = new ArrayList<>();
    public final List<View> creativeViews = new ArrayList<>();
    public final List<View> directDownloadViews = new ArrayList<>();
    public int rawWidth;
    public int rawHeight;
    /** The container the media view went into (for some networks their own media view). */
    public View mediaContainer;
    public AdPresenterListener adListener;
    /** A style's own listener, told of the ad's events besides the screen's listener. */
    public InsertListener insertListener;

    public SingleVideoAd(Context context, T ad, InsertAdGroupListener listener) {
        this.nativeAd = ad;
        view = rootView = LayoutInflater.from(context).inflate(getViewType(), null, false);
        initPresenter();
        initView();
        bindView();
        if (listener != null) {
            listener.onInsertAd(this);
        }
    }

    /** The layout; subclasses that name it getViewType use getLayoutId for their icon. */
    @Override
    public int getViewType() {
        return getLayoutId();
    }

    public int getLayoutId() {
        return 0;
    }

    /** The icon shown when the ad has none. */
    public int getDefaultIconId() {
        int[] named = {getIconResId(), getIconRes(), getIconId(), getDefaultIconRes()};
        for (int id : named) {
            if (id != 0) return id;
        }
        return getViewType() != getLayoutId() ? getLayoutId() : 0;
    }

    public int getIconResId() {
        return 0;
    }

    public int getIconRes() {
        return 0;
    }

    public int getIconId() {
        return 0;
    }

    public int getDefaultIconRes() {
        return 0;
    }

    /** The network's logo. */
    public int getCoverLayoutId() {
        int[] named = {getLogoResId(), getLogoRes(), getLogoId()};
        for (int id : named) {
            if (id != 0) return id;
        }
        return 0;
    }

    public int getLogoResId() {
        return 0;
    }

    public int getLogoRes() {
        return 0;
    }

    public int getLogoId() {
        return 0;
    }

    /** The layout a video creative is inflated into. */
    public int getButtonLayoutId() {
        return getVideoLayoutId();
    }

    public int getVideoLayoutId() {
        return 0;
    }

    /** The container the creative's media view goes into. */
    public abstract View getDownloadContainer();

    /** Puts the network's media view into the download container. */
    public void moveViewToGroup() {
        ViewGroup group = (ViewGroup) getDownloadContainer();
        mediaContainer = group;
        View media = nativeAd.getView(getContext());
        if (media != null) {
            if (media.getParent() instanceof ViewGroup) {
                ((ViewGroup) media.getParent()).removeView(media);
            }
            group.addView(media);
        }
        nativeAd.bindToGroup(group);
    }

    @Override
    public void setAdListener(AdPresenterListener listener) {
        adListener = listener;
        bindNativeView(listener);
    }

    /** Registers the click views with the network; the views a subclass binds are its own. */
    public void bindNativeView(AdPresenterListener listener) {
        nativeAd.bindNativeView(view, mediaContainer, null, clickViews, creativeViews, directDownloadViews,
                withInsertListener(listener));
    }

    public void setInsertListener(InsertListener insertListener) {
        this.insertListener = insertListener;
    }

    /** The listener, followed by the style's insert listener when there is one. */
    public AdPresenterListener withInsertListener(AdPresenterListener listener) {
        InsertListener second = insertListener;
        if (second == null) return listener;
        return new AdPresenterListener() {
            @Override
            public void onAdError(int code, String message) {
                if (listener != null) listener.onAdError(code, message);
                second.onAdError(code, message);
            }

            @Override
            public void onAdLoaded(AdPresenter presenter) {
                if (listener != null) listener.onAdLoaded(presenter);
                second.onAdLoaded(presenter);
            }

            @Override
            public void onAdShown(AdPresenter presenter) {
                if (listener != null) listener.onAdShown(presenter);
                second.onAdShown(presenter);
            }

            @Override
            public void onAdClicked(AdPresenter presenter) {
                if (listener != null) listener.onAdClicked(presenter);
                second.onAdClicked(presenter);
            }

            @Override
            public void onAdFinished(AdPresenter presenter) {
                if (listener != null) listener.onAdFinished(presenter);
                second.onAdFinished(presenter);
            }

            @Override
            public void onDownloadTipsDialogShow() {
                if (listener != null) listener.onDownloadTipsDialogShow();
                second.onDownloadTipsDialogShow();
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                if (listener != null) listener.onDownloadTipsDialogDismiss();
                second.onDownloadTipsDialogDismiss();
            }

            @Override
            public void onStartDownload() {
                if (listener != null) listener.onStartDownload();
                second.onStartDownload();
            }
        };
    }

    /** Applies the reader theme with this index. */
    @Override
    public void setPosition(int position) {
        applySkinTheme(position);
    }

    public void applySkinTheme(int theme) {
    }

    @Override
    public AdViewPresenter getAd() {
        return nativeAd;
    }

    /** The title, or the description when the ad has no title. */
    public String getDisplayTitle() {
        return TextUtils.isEmpty(nativeAd.getTitle()) ? nativeAd.getDesc() : nativeAd.getTitle();
    }

    /** The description, or the title when the ad has no description. */
    public String getDisplayDesc() {
        return TextUtils.isEmpty(nativeAd.getDesc()) ? nativeAd.getTitle() : nativeAd.getDesc();
    }

    public String getShowTitle() {
        return getDisplayTitle();
    }

    public String getShowDesc() {
        return getDisplayDesc();
    }

    /** A version name as shown on the app info line, e.g. "V1.2.0". */
    public String formatVersion(String versionName) {
        return versionName.startsWith("V") || versionName.startsWith("v") ? versionName : "V" + versionName;
    }
}
