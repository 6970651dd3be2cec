/*
 * Hands each dispatcher slot callback to a Miui style view by calling that style's constructor
 * with the context, ad and group listener it was given. No method returns a value. Whatever the
 * style does with the ad therefore has to go through its constructor arguments, including the
 * listener. MiuiAdProvider.createAdFactory returns a new instance of this factory. The native
 * loader hands the provider's dispatcher to each MiuiNativeAd through setViewFactory.
 */
package app.ad.miui;

import android.content.Context;

import app.ad.info.AdAppInfo;
import ad.core.base.NativeAdApi;
import ad.splash.SplashAd3;
import app.ad.sdk.core.response.template.TemplateAdView;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import app.ad.sdk.base.view.draw.DrawAdCreatorListener;
import app.ads.sdk.ad.view.feed.FeedAdCreatorListener;
import app.ad.insert2.InsertAdGroupListener;
import ad.banner2.BannerDualStyle;
import ad.banner2.BannerMixStyle;
import ad.banner2.BannerNormalStyle;
import ad.bookshelf.BookShelfCoverStyle;
import ad.bookshelf.BookShelfListStyle;
import ad.screen.ScreenDualAcrossStyle;
import ad.screen.ScreenDualVerticalStyle;
import ad.screen.ScreenHighLightStyle;
import ad.screen.ScreenMixtureAcrossStyle;
import ad.signin.SignInStyle;
import ad.mix.splash.feed.HorizontalSplashFeedAd;
import ad.mix.splash.feed.VerticalSplashFeedAd;
import ad.mix.theater2.TheaterBannerAd;
import ad.mix.theater2.TheaterInsertAd;

/**
 * Maps dispatcher slots to Miui style views. Each filled override only constructs the style and
 * keeps no reference to it; the empty overrides (900, the native render, the app-info slots and
 * the fallback) create nothing for this platform.
 */
public class MiuiAdFactory extends NativeAdDispatcher {
    /**
     * Slot 900 has the same NativeAdApi and InsertAdGroupListener signature as the filled slots,
     * so giving it a style needs only a constructor call like the ones below.
     */
    @Override
    public void onAdType900(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
    }

    /**
     * Slots 230, 301 and 302 are the three banner variants: normal, mix and dual.
     */
    @Override
    public void onAdType230(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        // Arguments go through unchecked, so a null ad or listener reaches the BannerNormalStyle
        // constructor as it is.
        new BannerNormalStyle(context, nativeAd, adListener);
    }

    @Override
    public void onAdType301(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        new BannerMixStyle(context, nativeAd, adListener);
    }

    @Override
    public void onAdType302(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        new BannerDualStyle(context, nativeAd, adListener);
    }

    /**
     * Template-rendered ads arrive with a DrawAdCreatorListener in place of the group listener,
     * and this factory renders none of them.
     */
    @Override
    public void onNativeAdRender(Context context, TemplateAdView nativeAd, DrawAdCreatorListener adListener) {
    }

    @Override
    public void onAdType200(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        // Bookshelf cover style; onAdType202 builds the list style.
        new BookShelfCoverStyle(context, nativeAd, adListener);
    }

    @Override
    public void onAdType202(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        // The list style gets the same three arguments as the cover style, unchanged and
        // unchecked.
        new BookShelfListStyle(context, nativeAd, adListener);
    }

    /**
     * The Style64 variants and slot 407 receive an AdAppInfo in place of a NativeAdApi, so none of
     * the NativeAdApi styles used here are built for them.
     */
    @Override
    public void onAdType102Style64(Context context, AdAppInfo nativeAd, InsertAdGroupListener adListener) {
    }

    @Override
    public void onAdType700(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        // The sign-in slot, 700, is filled by a single style with no variants.
        new SignInStyle(context, nativeAd, adListener);
    }

    @Override
    public void onAdType402(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        // Screen styles 402, 404, 405 and 416: dual across, highlight, mixture across, dual vertical.
        new ScreenDualAcrossStyle(context, nativeAd, adListener);
    }

    @Override
    public void onAdType404(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        new ScreenHighLightStyle(context, nativeAd, adListener);
    }

    @Override
    public void onAdType405(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        new ScreenMixtureAcrossStyle(context, nativeAd, adListener);
    }

    @Override
    public void onAdType416(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        // Slot 416 is the vertical counterpart of the across-style screen in slot 402.
        new ScreenDualVerticalStyle(context, nativeAd, adListener);
    }

    @Override
    public void onAdType405Style64(Context context, AdAppInfo nativeAd, InsertAdGroupListener adListener) {
    }

    @Override
    public void onAdType407(Context context, AdAppInfo appInfo, InsertAdGroupListener adListener) {
    }

    @Override
    public void onAdType1000(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        // Theater banner here, theater insert in onAdType1001.
        new TheaterBannerAd(context, nativeAd, adListener);
    }

    @Override
    public void onAdType1001(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        new TheaterInsertAd(context, nativeAd, adListener);
    }

    /**
     * The fallback slot gets a SplashAd3 with a FeedAdCreatorListener, a pair of types that no
     * other slot here uses.
     */
    @Override
    public void onAdTypeFallback(Context context, SplashAd3 nativeAd, FeedAdCreatorListener adListener) {
    }

    @Override
    public void onAdType102(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        // Splash feed horizontal here, vertical in onAdType102Video.
        new HorizontalSplashFeedAd(context, nativeAd, adListener);
    }

    @Override
    public void onAdType102Video(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        // The video variant of slot 102 builds the vertical splash feed instead of the horizontal
        // one.
        new VerticalSplashFeedAd(context, nativeAd, adListener);
    }
}
