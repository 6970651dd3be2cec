/*
 * Maps each ad-type callback from NativeAdDispatcher to one renderer class: each handled callback
 * casts the incoming ad to SdkNativeAd, or to SdkExpressAd for type 900, and constructs the
 * matching renderer with the context and listener. The renderer object is not kept, so whatever it
 * does must be started by its constructor. An ad whose class does not fit the cast throws
 * ClassCastException. Three callbacks are empty, so their listeners are never called from here.
 */
package ad.platform.adapter;

import android.content.Context;

import app.ad.info.AdAppInfo;
import ad.core.base.NativeAdApi;
import ad.splash.SplashAd3;
import app.ad.sdk.core.response.template.TemplateAdView;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import app.ad.sdk.base.view.draw.DrawAdCreatorListener;
import app.ads.sdk.ad.view.feed.FeedAdCreatorListener;
import app.ad.insert2.InsertAdGroupListener;
import app.sdk.ad.platform.adapter.model.SdkExpressAd;
import app.sdk.ad.platform.adapter.model.SdkNativeAd;
import app.sdk.ad.platform.adapter.view.basic.Type102VideoRenderer;
import app.sdk.ad.platform.adapter.view.basic.Type230Renderer;
import app.sdk.ad.platform.adapter.view.basic.Type301Renderer;
import app.sdk.ad.platform.adapter.view.cover.Type1000Renderer;
import app.sdk.ad.platform.adapter.view.cover.Type402Renderer;
import app.sdk.ad.platform.adapter.view.express.Type900Renderer;
import app.sdk.ad.platform.adapter.view.image.Type200Renderer;
import app.sdk.ad.platform.adapter.view.image.Type202Renderer;
import app.sdk.ad.platform.adapter.view.large.Type700Renderer;
import app.sdk.ad.platform.adapter.view.stream.SplashRenderer;
import app.sdk.ad.platform.adapter.view.stream.Type1001Renderer;
import app.sdk.ad.platform.adapter.view.stream.Type102Renderer;
import app.sdk.ad.platform.adapter.view.template.Type302Renderer;
import app.sdk.ad.platform.adapter.view.template.Type404Renderer;
import app.sdk.ad.platform.adapter.view.template.Type405Renderer;
import app.sdk.ad.platform.adapter.view.template.Type416Renderer;
import app.sdk.ad.platform.adapter.view.template.Type5001Renderer;
import app.sdk.ad.platform.adapter.view.template.Type5002Renderer;
import app.sdk.ad.platform.adapter.view.template.Type5003Renderer;

public class NativeAdFactory extends NativeAdDispatcher {

    @Override
    public void onAdType1000(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        // The pattern for each handled type is cast, then construct; the renderer is not stored,
        // so this factory cannot later reach or release it.
        new Type1000Renderer(context, (SdkNativeAd) nativeAd, listener);
    }

    @Override
    public void onAdType700(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        new Type700Renderer(context, (SdkNativeAd) nativeAd, listener);
    }

    @Override
    public void onAdType200(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        new Type200Renderer(context, (SdkNativeAd) nativeAd, listener);
    }

    @Override
    public void onAdType202(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        new Type202Renderer(context, (SdkNativeAd) nativeAd, listener);
    }

    @Override
    public void onAdType900(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        // The only express-ad cast: type 900 expects SdkExpressAd, so an ad not assignable to that
        // class throws ClassCastException here.
        new Type900Renderer(context, (SdkExpressAd) nativeAd, listener);
    }

    @Override
    public void onAdType5003(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        // The 500x renderers are generic; the diamond infers their type argument from the
        // constructor arguments.
        new Type5003Renderer<>(context, (SdkNativeAd) nativeAd, listener);
    }

    @Override
    public void onAdType5001(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        new Type5001Renderer<>(context, (SdkNativeAd) nativeAd, listener);
    }

    @Override
    public void onAdType5002(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        new Type5002Renderer<>(context, (SdkNativeAd) nativeAd, listener);
    }

    @Override
    public void onAdType1001(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        // Types 1001 and 1000 share no renderer: 1001 goes to the stream package, 1000 to the
        // cover package.
        new Type1001Renderer(context, (SdkNativeAd) nativeAd, listener);
    }

    @Override
    public void onAdType102(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        // Type 102 has two renderer classes from different packages, this one for the plain
        // callback and Type102VideoRenderer for onAdType102Video, so the choice depends on which
        // callback the dispatcher invokes.
        new Type102Renderer(context, (SdkNativeAd) nativeAd, listener);
    }

    @Override
    public void onAdType102Video(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        new Type102VideoRenderer(context, (SdkNativeAd) nativeAd, listener);
    }

    /**
     * Style 64 of type 102 builds no renderer and calls nothing on the listener, unlike
     * onAdType405Style64, which does render.
     */
    @Override
    public void onAdType102Style64(Context context, AdAppInfo nativeAd, InsertAdGroupListener listener) {

    }

    @Override
    public void onAdType230(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        new Type230Renderer(context, (SdkNativeAd) nativeAd, listener);
    }

    @Override
    public void onAdType301(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        new Type301Renderer(context, (SdkNativeAd) nativeAd, listener);
    }

    @Override
    public void onAdType302(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        new Type302Renderer(context, (SdkNativeAd) nativeAd, listener);
    }

    @Override
    public void onAdType404(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        new Type404Renderer(context, (SdkNativeAd) nativeAd, listener);
    }

    @Override
    public void onAdType402(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        new Type402Renderer(context, (SdkNativeAd) nativeAd, listener);
    }

    @Override
    public void onAdType416(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        new Type416Renderer(context, (SdkNativeAd) nativeAd, listener);
    }

    @Override
    public void onAdType405(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        // Plain type 405 takes a NativeAdApi; the same renderer class also serves the style-64
        // variant below.
        new Type405Renderer(context, (SdkNativeAd) nativeAd, listener);
    }

    /**
     * Type 407 is likewise left empty; an ad routed here is not rendered, and the listener hears
     * nothing from this class.
     */
    @Override
    public void onAdType407(Context context, AdAppInfo nativeAd, InsertAdGroupListener listener) {

    }

    @Override
    public void onAdType405Style64(Context context, AdAppInfo nativeAd, InsertAdGroupListener listener) {
        // Receives an AdAppInfo, not a NativeAdApi, yet casts it to SdkNativeAd and reuses
        // Type405Renderer, so the argument must in fact be an SdkNativeAd or the cast throws
        // ClassCastException.
        new Type405Renderer(context, (SdkNativeAd) nativeAd, listener);
    }

    @Override
    public void onAdTypeFallback(Context context, SplashAd3 nativeAd, FeedAdCreatorListener listener) {
        // Passes the SplashAd3 through without a cast. This path reports through a
        // FeedAdCreatorListener, not an InsertAdGroupListener.
        new SplashRenderer(context, nativeAd, listener);
    }

    /**
     * Template ads reported through a DrawAdCreatorListener are not rendered here; the method is
     * empty.
     */
    @Override
    public void onNativeAdRender(Context context, TemplateAdView nativeAd, DrawAdCreatorListener listener) {

    }
}
