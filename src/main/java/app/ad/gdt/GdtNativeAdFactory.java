/*
 * Maps each ad-type callback from NativeAdDispatcher to a GDT view class. Each is built from the
 * context, the ad and the listener. The new view object is never stored here, so anything it does
 * must start in its constructor. Types 900, 407 and both Style64 variants have empty handlers, as
 * does onNativeAdRender. For these no view is built and this class never calls the listener.
 */
package app.ad.gdt;

import android.content.Context;

import ad.core.base.NativeAdApi;
import app.ad.sdk.core.response.template.TemplateAdView;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import app.ads.sdk.ad.view.feed.FeedAdCreatorListener;
import app.ad.sdk.base.view.draw.DrawAdCreatorListener;
import ad.splash.SplashAd3;
import app.ad.gdt.view.ad300.Ad230View;
import app.ad.gdt.view.ad300.Ad301View;
import app.ad.gdt.view.ad300.Ad302View;
import app.ad.gdt.view.ad200.Ad200View;
import app.ad.gdt.view.ad200.Ad202View;
import app.ad.gdt.view.ad400.Ad402View;
import app.ad.gdt.view.ad400.Ad404View;
import app.ad.gdt.view.ad400.Ad405View;
import app.ad.gdt.view.ad400.Ad416View;
import app.ad.gdt.view.ad700.Ad700View;
import app.ad.gdt.view.ad100.Ad102VideoView;
import app.ad.gdt.view.ad100.Ad102View;
import app.ad.gdt.view.ad100.FeedAdView;
import app.ad.gdt.view.ad1000.Ad1000View;
import app.ad.gdt.view.ad1000.Ad1001View;
import app.ad.info.AdAppInfo;
import app.ad.insert2.InsertAdGroupListener;

public class GdtNativeAdFactory extends NativeAdDispatcher {
    @Override
    public void onAdType102(Context context, NativeAdApi ad, InsertAdGroupListener adListener) {
        // The view is built and the reference dropped. From this class's side, construction is the
        // whole handling of type 102.
        new Ad102View(context, ad, adListener);
    }

    @Override
    public void onAdType200(Context context, NativeAdApi ad, InsertAdGroupListener adListener) {
        new Ad200View(context, ad, adListener);
    }

    @Override
    public void onAdType202(Context context, NativeAdApi ad, InsertAdGroupListener adListener) {
        new Ad202View(context, ad, adListener);
    }

    @Override
    public void onAdType102Video(Context context, NativeAdApi ad, InsertAdGroupListener adListener) {
        // Video ads of type 102 are routed to a separate view class from static type 102.
        new Ad102VideoView(context, ad, adListener);
    }

    @Override
    public void onAdType230(Context context, NativeAdApi ad, InsertAdGroupListener adListener) {
        new Ad230View(context, ad, adListener);
    }

    @Override
    public void onAdType301(Context context, NativeAdApi ad, InsertAdGroupListener adListener) {
        new Ad301View(context, ad, adListener);
    }

    @Override
    public void onAdType302(Context context, NativeAdApi ad, InsertAdGroupListener adListener) {
        new Ad302View(context, ad, adListener);
    }

    @Override
    public void onAdType404(Context context, NativeAdApi nativeAdApi, InsertAdGroupListener insertAdGroupListener) {
        // Types 402, 404, 405 and 416 follow the same construct-and-drop pattern. Only the
        // parameter names differ from the methods above.
        new Ad404View(context, nativeAdApi, insertAdGroupListener);
    }

    @Override
    public void onAdType402(Context context, NativeAdApi nativeAdApi, InsertAdGroupListener insertAdGroupListener) {
        new Ad402View(context, nativeAdApi, insertAdGroupListener);
    }

    @Override
    public void onAdType416(Context context, NativeAdApi nativeAdApi, InsertAdGroupListener insertAdGroupListener) {
        new Ad416View(context, nativeAdApi, insertAdGroupListener);
    }

    @Override
    public void onAdType405(Context context, NativeAdApi nativeAdApi, InsertAdGroupListener insertAdGroupListener) {
        new Ad405View(context, nativeAdApi, insertAdGroupListener);
    }

    @Override
    public void onAdType1001(Context context, NativeAdApi nativeAdApi, InsertAdGroupListener insertAdGroupListener) {
        // Types 1000 and 1001 are handled by separate view classes.
        new Ad1001View(context, nativeAdApi, insertAdGroupListener);
    }

    @Override
    public void onAdType1000(Context context, NativeAdApi nativeAdApi, InsertAdGroupListener insertAdGroupListener) {
        new Ad1000View(context, nativeAdApi, insertAdGroupListener);
    }

    @Override
    public void onAdType700(Context context, NativeAdApi nativeAdApi, InsertAdGroupListener insertAdGroupListener) {
        new Ad700View(context, nativeAdApi, insertAdGroupListener);
    }

    /**
     * Type 900 is ignored. No view is built and the listener is never called, so a caller waiting
     * on it gets no result.
     */
    @Override
    public void onAdType900(Context context, NativeAdApi nativeAdApi, InsertAdGroupListener insertAdGroupListener) {

    }

    @Override
    public void onAdType102Style64(Context context, AdAppInfo appInfo, InsertAdGroupListener insertAdGroupListener) {

    }

    @Override
    public void onAdType405Style64(Context context, AdAppInfo appInfo, InsertAdGroupListener insertAdGroupListener) {

    }

    @Override
    public void onAdTypeFallback(Context context, SplashAd3 splashAd, FeedAdCreatorListener insertAdGroupListener) {
        new FeedAdView(context, splashAd, insertAdGroupListener);
    }

    @Override
    public void onAdType407(Context context, AdAppInfo appInfo, InsertAdGroupListener insertAdGroupListener) {

    }

    @Override
    public void onNativeAdRender(Context context, TemplateAdView nativeUnifiedADData, DrawAdCreatorListener splashAdListener) {

    }
}
