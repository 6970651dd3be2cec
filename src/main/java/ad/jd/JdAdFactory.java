/*
 * Maps the numbered ad-type callbacks of NativeAdDispatcher to JD-specific view classes. Types 230
 * and 302 build banner-package views, 402, 404, 405 and 416 build feed-package views, and 1000 and
 * 1001 build theater-package views. The splash fallback builds JdAdTypeFallbackView. Each view is
 * created and neither stored nor returned, so the only handle this code gives back to the caller
 * is the listener passed into the view's constructor. Most callbacks take a NativeAdApi. The
 * Style64 and 407 variants take an AdAppInfo, and onNativeAdRender takes a TemplateAdView with a
 * DrawAdCreatorListener.
 */
package ad.jd;

import android.content.Context;

import ad.core.base.NativeAdApi;
import app.ad.info.AdAppInfo;
import ad.splash.SplashAd3;
import app.ad.sdk.core.response.template.TemplateAdView;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import app.ad.sdk.base.view.draw.DrawAdCreatorListener;
import app.ads.sdk.ad.view.feed.FeedAdCreatorListener;
import app.ad.insert2.InsertAdGroupListener;
import app.lib.ad.platform.jd.view.banner.JdAdType230View;
import app.lib.ad.platform.jd.view.banner.JdAdType302View;
import app.lib.ad.platform.jd.view.feed.JdAdType402View;
import app.lib.ad.platform.jd.view.feed.JdAdType404View;
import app.lib.ad.platform.jd.view.feed.JdAdType405View;
import app.lib.ad.platform.jd.view.feed.JdAdType416View;
import app.lib.ad.platform.jd.view.splash.JdAdTypeFallbackView;
import app.lib.ad.platform.jd.view.theater.JdAdType1000View;
import app.lib.ad.platform.jd.view.theater.JdAdType1001View;

public class JdAdFactory extends NativeAdDispatcher {
    @Override
    public void onAdTypeFallback(Context context, SplashAd3 ad, FeedAdCreatorListener listener) {
        // The splash fallback is the one override given a SplashAd3 and a FeedAdCreatorListener;
        // every numbered onAdType callback instead pairs a NativeAdApi or AdAppInfo with an
        // InsertAdGroupListener.
        new JdAdTypeFallbackView(context, ad, listener);
    }

    @Override
    public void onAdType102(Context context, NativeAdApi ad, InsertAdGroupListener listener) {

    }


    @Override
    public void onAdType102Video(Context context, NativeAdApi ad, InsertAdGroupListener listener) {

    }

    @Override
    public void onAdType102Style64(Context context, AdAppInfo ad, InsertAdGroupListener listener) {

    }

    @Override
    public void onAdType200(Context context, NativeAdApi ad, InsertAdGroupListener listener) {

    }

    @Override
    public void onAdType202(Context context, NativeAdApi ad, InsertAdGroupListener listener) {

    }

    @Override
    public void onAdType230(Context context, NativeAdApi ad, InsertAdGroupListener listener) {
        // The context, ad and listener go to the view unchanged, so the view reports through the
        // same InsertAdGroupListener the dispatcher received.
        new JdAdType230View(context, ad, listener);
    }

    @Override
    public void onAdType302(Context context, NativeAdApi ad, InsertAdGroupListener listener) {
        new JdAdType302View(context, ad, listener);
    }

    @Override
    public void onAdType301(Context context, NativeAdApi ad, InsertAdGroupListener listener) {

    }

    @Override
    public void onAdType404(Context context, NativeAdApi ad, InsertAdGroupListener listener) {
        // Feed types 404, 402, 416 and 405 each get their own view class; they share the
        // constructor shape, so adding a feed type follows the same one-line pattern.
        new JdAdType404View(context, ad, listener);
    }

    @Override
    public void onAdType402(Context context, NativeAdApi ad, InsertAdGroupListener listener) {
        new JdAdType402View(context, ad, listener);
    }

    @Override
    public void onAdType416(Context context, NativeAdApi ad, InsertAdGroupListener listener) {
        new JdAdType416View(context, ad, listener);
    }

    @Override
    public void onAdType405(Context context, NativeAdApi ad, InsertAdGroupListener listener) {
        new JdAdType405View(context, ad, listener);
    }

    @Override
    public void onAdType405Style64(Context context, AdAppInfo ad, InsertAdGroupListener listener) {

    }

    @Override
    public void onAdType1000(Context context, NativeAdApi ad, InsertAdGroupListener listener) {
        // Types 1000 and 1001 go to the theater-package views, and the constructor call is the
        // whole dispatch, just as for the banner and feed types.
        new JdAdType1000View(context, ad, listener);
    }

    @Override
    public void onAdType1001(Context context, NativeAdApi ad, InsertAdGroupListener listener) {
        new JdAdType1001View(context, ad, listener);
    }

    @Override
    public void onAdType700(Context context, NativeAdApi ad, InsertAdGroupListener listener) {

    }

    @Override
    public void onAdType900(Context context, NativeAdApi ad, InsertAdGroupListener listener) {

    }

    @Override
    public void onAdType407(Context context, AdAppInfo ad, InsertAdGroupListener listener) {

    }

    @Override
    public void onNativeAdRender(Context context, TemplateAdView ad, DrawAdCreatorListener insertListener) {

    }
}
