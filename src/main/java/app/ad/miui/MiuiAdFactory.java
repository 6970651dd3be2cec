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
 * keeps no reference to it; the empty overrides (N16_1, N19, F10_1, F10_2, N22_1, N23_1) create
 * nothing for this platform.
 */
public class MiuiAdFactory extends NativeAdDispatcher {
    @Override
    public void N16_1(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
    }

    @Override
    public void N11_1(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        // Three banner variants follow: normal, mix and dual.
        new BannerNormalStyle(context, nativeAd, adListener);
    }

    @Override
    public void N11_2(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        new BannerMixStyle(context, nativeAd, adListener);
    }

    @Override
    public void N11_3(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        new BannerDualStyle(context, nativeAd, adListener);
    }

    @Override
    public void N19(Context context, TemplateAdView nativeAd, DrawAdCreatorListener adListener) {
    }

    @Override
    public void N17_5(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        // Bookshelf cover style; N17_6 builds the list style.
        new BookShelfCoverStyle(context, nativeAd, adListener);
    }

    @Override
    public void N17_6(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        new BookShelfListStyle(context, nativeAd, adListener);
    }

    @Override
    public void F10_1(Context context, AdAppInfo nativeAd, InsertAdGroupListener adListener) {
    }

    @Override
    public void N18_1_1(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        // Sign-in style.
        new SignInStyle(context, nativeAd, adListener);
    }

    @Override
    public void N20_2(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        // Screen styles 2 to 5: dual across, highlight, mixture across, dual vertical.
        new ScreenDualAcrossStyle(context, nativeAd, adListener);
    }

    @Override
    public void N20_3(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        new ScreenHighLightStyle(context, nativeAd, adListener);
    }

    @Override
    public void N20_4(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        new ScreenMixtureAcrossStyle(context, nativeAd, adListener);
    }

    @Override
    public void N20_5(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        new ScreenDualVerticalStyle(context, nativeAd, adListener);
    }

    @Override
    public void F10_2(Context context, AdAppInfo nativeAd, InsertAdGroupListener adListener) {
    }

    @Override
    public void N22_1(Context context, AdAppInfo appInfo, InsertAdGroupListener adListener) {
    }

    @Override
    public void N21_1(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        // Theater banner here, theater insert in N21_2.
        new TheaterBannerAd(context, nativeAd, adListener);
    }

    @Override
    public void N21_2(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        new TheaterInsertAd(context, nativeAd, adListener);
    }

    @Override
    public void N23_1(Context context, SplashAd3 nativeAd, FeedAdCreatorListener adListener) {
    }

    @Override
    public void N23_2(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        // Splash feed horizontal here, vertical in N23_3.
        new HorizontalSplashFeedAd(context, nativeAd, adListener);
    }

    @Override
    public void N23_3(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        new VerticalSplashFeedAd(context, nativeAd, adListener);
    }
}
