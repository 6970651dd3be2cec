/*
 * Routes each ad-type callback of NativeAdDispatcher to a Toutiao loader. Each non-empty handler
 * builds one loader from the context, ad object and listener it received, then drops the
 * reference, so any work has to start in the loader's constructor. Most handlers take a
 * NativeAdApi and an InsertAdGroupListener. Three take an AdAppInfo instead, and the fallback
 * takes a SplashAd3 with a FeedAdCreatorListener. Two handlers have empty bodies.
 */
package ad.adapter.toutiao;

import android.content.Context;

import app.ad.sdk.adapter.toutiao.types.type100.ToutiaoAd102Loader;
import app.ad.sdk.adapter.toutiao.types.type100.ToutiaoAd102Style64Loader;
import app.ad.sdk.adapter.toutiao.types.type100.ToutiaoAd102VideoLoader;
import app.ad.sdk.adapter.toutiao.types.type100.ToutiaoAdFallbackLoader;
import app.ad.sdk.adapter.toutiao.types.type1000.ToutiaoAd1000Loader;
import app.ad.sdk.adapter.toutiao.types.type1000.ToutiaoAd1001Loader;
import app.ad.sdk.adapter.toutiao.types.type200.ToutiaoAd200Loader;
import app.ad.sdk.adapter.toutiao.types.type200.ToutiaoAd202Loader;
import app.ad.sdk.adapter.toutiao.types.type300.ToutiaoAd230Loader;
import app.ad.sdk.adapter.toutiao.types.type300.ToutiaoAd301Loader;
import app.ad.sdk.adapter.toutiao.types.type300.ToutiaoAd302Loader;
import app.ad.sdk.adapter.toutiao.types.type400.ToutiaoAd402Loader;
import app.ad.sdk.adapter.toutiao.types.type400.ToutiaoAd404Loader;
import app.ad.sdk.adapter.toutiao.types.type400.ToutiaoAd405Loader;
import app.ad.sdk.adapter.toutiao.types.type400.ToutiaoAd405Style64Loader;
import app.ad.sdk.adapter.toutiao.types.type400.ToutiaoAd407Loader;
import app.ad.sdk.adapter.toutiao.types.type400.ToutiaoAd416Loader;
import app.ad.sdk.adapter.toutiao.types.type700.ToutiaoAd700Loader;
import app.ad.sdk.adapter.toutiao.types.type900.ToutiaoAd901Loader;
import ad.core.base.NativeAdApi;
import app.ad.info.AdAppInfo;
import ad.splash.SplashAd3;
import app.ad.sdk.core.response.template.TemplateAdView;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import app.ad.sdk.base.view.draw.DrawAdCreatorListener;
import app.ads.sdk.ad.view.feed.FeedAdCreatorListener;
import app.ad.insert2.InsertAdGroupListener;

public class ToutiaoAdLoaderFactory extends NativeAdDispatcher {

    /**
     * Type 900 gets no loader: the call returns without touching the context, ad or listener, so
     * nothing reports back for this type.
     */
    @Override
    public void onAdType900(Context context, NativeAdApi ad, InsertAdGroupListener adListener) {

    }

    @Override
    public void onAdType1000(Context context, NativeAdApi ad, InsertAdGroupListener adListener) {
        // The loader instance is not stored, so nothing in this class can cancel, reuse or query
        // it after construction.
        new ToutiaoAd1000Loader(context, ad, adListener);
    }

    @Override
    public void onAdType700(Context context, NativeAdApi ad, InsertAdGroupListener adListener) {
        new ToutiaoAd700Loader(context, ad, adListener);
    }

    @Override
    public void onAdType200(Context context, NativeAdApi ad, InsertAdGroupListener adListener) {
        new ToutiaoAd200Loader(context, ad, adListener);
    }

    @Override
    public void onAdType202(Context context, NativeAdApi ad, InsertAdGroupListener adListener) {
        new ToutiaoAd202Loader(context, ad, adListener);
    }

    /**
     * Unlike type 900, type 901 does build a loader, passing the same three arguments unchanged.
     */
    @Override
    public void onAdType901(Context context, NativeAdApi ad, InsertAdGroupListener adListener) {
        new ToutiaoAd901Loader(context, ad, adListener );
    }

    /**
     * Type 102 has three handlers, plain, Style64 and Video, each with its own loader; the plain
     * and Video ones take the NativeAdApi form.
     */
    @Override
    public void onAdType102(Context context, NativeAdApi ad, InsertAdGroupListener adListener) {
        new ToutiaoAd102Loader(context, ad, adListener);
    }

    /**
     * Unlike most handlers here, this one receives an AdAppInfo instead of a NativeAdApi. The
     * Style64 loader must be built from that slot type.
     */
    @Override
    public void onAdType102Style64(Context context, AdAppInfo ad, InsertAdGroupListener adListener) {
        new ToutiaoAd102Style64Loader(context, ad, adListener);
    }

    @Override
    public void onAdType102Video(Context context, NativeAdApi ad, InsertAdGroupListener adListener) {
        new ToutiaoAd102VideoLoader(context, ad, adListener);
    }

    /**
     * Type 230 is served by a loader from the type300 package; the mapping goes by handler method,
     * not by package number.
     */
    @Override
    public void onAdType230(Context context, NativeAdApi ad, InsertAdGroupListener adListener) {
        new ToutiaoAd230Loader(context, ad, adListener);
    }

    @Override
    public void onAdType301(Context context, NativeAdApi ad, InsertAdGroupListener adListener) {
        new ToutiaoAd301Loader(context, ad, adListener);
    }

    @Override
    public void onAdType302(Context context, NativeAdApi ad, InsertAdGroupListener adListener) {
        new ToutiaoAd302Loader(context, ad, adListener);
    }

    @Override
    public void onAdType404(Context context, NativeAdApi ad, InsertAdGroupListener adListener) {
        new ToutiaoAd404Loader(context, ad, adListener);
    }

    @Override
    public void onAdType402(Context context, NativeAdApi ad, InsertAdGroupListener adListener) {
        new ToutiaoAd402Loader(context, ad, adListener);
    }

    @Override
    public void onAdType416(Context context, NativeAdApi ad, InsertAdGroupListener adListener) {
        new ToutiaoAd416Loader(context, ad, adListener);
    }

    @Override
    public void onAdType405(Context context, NativeAdApi ad, InsertAdGroupListener adListener) {
        new ToutiaoAd405Loader(context, ad, adListener);
    }

    /**
     * Takes an AdAppInfo, like onAdType102Style64 and onAdType407. A caller passing the
     * NativeAdApi form will not reach this override.
     */
    @Override
    public void onAdType405Style64(Context context, AdAppInfo ad, InsertAdGroupListener adListener) {
        new ToutiaoAd405Style64Loader(context, ad, adListener);
    }

    /**
     * Another slot-based handler. Its signature must keep matching the dispatcher's AdAppInfo
     * variant, or it stops overriding it.
     */
    @Override
    public void onAdType407(Context context, AdAppInfo ad, InsertAdGroupListener adListener) {
        new ToutiaoAd407Loader(context, ad, adListener);
    }

    /**
     * This is the only handler here whose ad is a SplashAd3 and whose results go to a
     * FeedAdCreatorListener. Its loader is built from those types, so it cannot share the
     * InsertAdGroupListener path used by the other handlers.
     */
    @Override
    public void onAdTypeFallback(Context context, SplashAd3 ad, FeedAdCreatorListener listener) {
        new ToutiaoAdFallbackLoader(context, ad, listener);
    }

    /**
     * Template rendering is not done here: the body is empty, so the TemplateAdView and the
     * DrawAdCreatorListener are left untouched.
     */
    @Override
    public void onNativeAdRender(Context context, TemplateAdView tv, DrawAdCreatorListener listener) {

    }

    /**
     * Types 1000 and 1001 both come from the type1000 package but use separate loaders.
     */
    @Override
    public void onAdType1001(Context context, NativeAdApi ad, InsertAdGroupListener adListener) {
        new ToutiaoAd1001Loader(context, ad, adListener);
    }
}
