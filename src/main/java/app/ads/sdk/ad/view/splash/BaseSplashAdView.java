package app.ads.sdk.ad.view.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ad.core.state.impl.AdViewPresenter;
import ad.splash.SplashAd3;
import ad.splash.SplashListener;
import app.ad.base.view.splash.SplashNativeView;
import app.ads.sdk.ad.view.feed.FeedAdCreatorListener;

/**
 * A splash ad's frame from a layout: the constructor inflates and sizes it and hands it to the
 * listener; showing puts the network's splash into the frame.
 */
public abstract class BaseSplashAdView<T extends SplashAd3> extends SplashNativeView {
    public final T nativeAd;
    public int rawHeight;

    public BaseSplashAdView(Context context, T nativeAd, FeedAdCreatorListener listener) {
        this.nativeAd = nativeAd;
        view = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
        initView();
        bindData();
        if (listener != null) {
            listener.onSplashView(this);
        }
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void bindData();

    /** The frame binds its ad once, in the constructor (bindData). */
    @Override
    public void bindView() {
    }

    @Override
    public int getViewType() {
        return nativeAd.getLayout();
    }

    @Override
    public AdViewPresenter getAd() {
        return nativeAd;
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }

    @Override
    public void attachContainer(ViewGroup container) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
    }

    @Override
    public void show(boolean visible, SplashListener listener) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        nativeAd.setSplashContainer((ViewGroup) view, listener);
    }

    /** Opens the ad's landing intent from the splash screen. */
    public void jumpAndFinish(Intent intent, Activity activity) {
        nativeAd.jumpToIntent(intent, activity);
    }
}
