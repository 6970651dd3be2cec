/*
 * Routes each native ad type to the view class that renders it. The base NativeAdDispatcher calls
 * one hook per type, and each hook here constructs the matching Leyou view with the context, the
 * ad and the group listener. These hooks neither store nor return the new view object, so the
 * constructor call is all that happens here. Several hooks are left empty and produce no view for
 * their type.
 */
package ad.leyou;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import ad.splash.SplashAd3;
import ad.mixbanner.MixBannerAd;
import ad.mixbanner.MixBannerDualAd;
import ad.mixbanner.MixBannerNormalAd;
import app.ad.info.AdAppInfo;
import app.ad.insert2.InsertAdGroupListener;
import app.ad.sdk.core.response.template.TemplateAdView;
import app.ads.sdk.ad.view.feed.FeedAdCreatorListener;
import app.ad.sdk.base.view.draw.DrawAdCreatorListener;
import app.ad.sdk.provider.leyou.view.banner.BannerAdCover;
import app.ad.sdk.provider.leyou.view.banner.BannerAdView;
import app.ad.sdk.provider.leyou.view.card.CardAdView;
import app.ad.sdk.provider.leyou.view.card.CardImageAdView;
import app.ad.sdk.provider.leyou.view.card.CardVideoAdView;
import app.ad.sdk.provider.leyou.view.card.NativeTemplateAd;
import app.ad.sdk.provider.leyou.view.image.ImageAdView;
import app.ad.sdk.provider.leyou.view.screen.FeedAdView;
import app.ad.sdk.provider.leyou.view.screen.InterstitialAdView;
import app.ad.sdk.provider.leyou.view.screen.SplashAdView;
import app.ad.sdk.provider.leyou.view.video.DownloadVideoAdView;
import app.ad.sdk.provider.leyou.view.video.VideoAdView;

/**
 * 创建自渲染View
 */
public class LeyouNativeAdCreator extends NativeAdDispatcher {
    /**
     * Type 900 builds no view here.
     */
    @Override
    public void onAdType900(Context activity, NativeAdApi ad, InsertAdGroupListener groupListener) {

    }

    @Override
    public void onAdType1000(Context activity, NativeAdApi ad, InsertAdGroupListener groupListener) {
        // Type 1000 uses the download-oriented video view, while type 1001 at the end of this
        // class uses the plain video view.
        new DownloadVideoAdView(activity, ad, groupListener);
    }

    @Override
    public void onAdType700(Context activity, NativeAdApi ad, InsertAdGroupListener groupListener) {
        new ImageAdView(activity, ad, groupListener);
    }

    @Override
    public void onAdType200(Context activity, NativeAdApi ad, InsertAdGroupListener groupListener) {
        new BannerAdView(activity, ad, groupListener);
    }

    @Override
    public void onAdType202(Context activity, NativeAdApi ad, InsertAdGroupListener groupListener) {
        // Type 202 gets the cover variant of the banner, unlike type 200 above, which gets the
        // standard banner view.
        new BannerAdCover(activity, ad, groupListener);
    }

    @Override
    public void onAdType102(Context activity, NativeAdApi ad, InsertAdGroupListener groupListener) {
        new SplashAdView(activity, ad, groupListener);
    }

    /**
     * Empty: this style-64 variant of type 102 takes an AdAppInfo rather than a NativeAdApi and
     * builds nothing.
     */
    @Override
    public void onAdType102Style64(Context activity, AdAppInfo ad, InsertAdGroupListener groupListener) {

    }

    @Override
    public void onAdType102Video(Context activity, NativeAdApi ad, InsertAdGroupListener groupListener) {
        // The video variant of type 102 is shown with the interstitial view, not the splash view
        // used for plain type 102.
        new InterstitialAdView(activity, ad, groupListener);
    }

    @Override
    public void onAdType230(Context activity, NativeAdApi ad, InsertAdGroupListener groupListener) {
        // Types 230, 301 and 302 all map to mixed-banner views: normal, standard and dual
        // respectively.
        new MixBannerNormalAd(activity, ad, groupListener);
    }

    @Override
    public void onAdType301(Context activity, NativeAdApi ad, InsertAdGroupListener groupListener) {
        new MixBannerAd(activity, ad, groupListener);
    }

    @Override
    public void onAdType302(Context activity, NativeAdApi ad, InsertAdGroupListener groupListener) {
        new MixBannerDualAd(activity, ad, groupListener);
    }

    @Override
    public void onAdType404(Context activity, NativeAdApi ad, InsertAdGroupListener groupListener) {
        // Card types split by media: 404 is the general card, 402 the video card, 416 the image
        // card, and 405 the native template.
        new CardAdView(activity, ad, groupListener);
    }

    @Override
    public void onAdType402(Context activity, NativeAdApi ad, InsertAdGroupListener groupListener) {
        new CardVideoAdView(activity, ad, groupListener);
    }

    @Override
    public void onAdType416(Context activity, NativeAdApi ad, InsertAdGroupListener groupListener) {
        new CardImageAdView(activity, ad, groupListener);
    }

    @Override
    public void onAdType405(Context activity, NativeAdApi ad, InsertAdGroupListener groupListener) {
        new NativeTemplateAd(activity, ad, groupListener);
    }

    /**
     * Empty, like the other style-64 hook; type 407 and onNativeAdRender below likewise do
     * nothing.
     */
    @Override
    public void onAdType405Style64(Context activity, AdAppInfo ad, InsertAdGroupListener groupListener) {

    }

    @Override
    public void onNativeAdRender(Context context, TemplateAdView templateAdView, DrawAdCreatorListener drawAdCreatorListener) {

    }

    @Override
    public void onAdType407(Context activity, AdAppInfo ad, InsertAdGroupListener groupListener) {

    }

    @Override
    public void onAdTypeFallback(Context activity, SplashAd3 ad, FeedAdCreatorListener groupListener) {
        // The fallback path takes a SplashAd3 and a FeedAdCreatorListener instead of the usual
        // pair and renders the ad as a feed view.
        new FeedAdView(activity, ad, groupListener);
    }

    @Override
    public void onAdType1001(Context activity, NativeAdApi ad, InsertAdGroupListener groupListener) {
        new VideoAdView(activity, ad, groupListener);
    }
}
