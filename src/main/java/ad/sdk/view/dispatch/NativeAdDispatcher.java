/*
 * Routes a loaded ad to the view builder for its layout code. dispatchAd reads getLayout() and
 * calls one handler for each code or group of codes. Most handlers are abstract, so each subclass
 * decides how to build the view; 901 and 5001–5003 do nothing by default, and 305, 201 and 418
 * build template or highlight views directly. Every branch casts the response and listener to the
 * concrete types its handler takes, so the caller must pass objects that match the layout or a
 * ClassCastException is thrown. createViewByLayout is a separate static entry point for groups of
 * several ads.
 */
package ad.sdk.view.dispatch;

import android.content.Context;

import ad.core.base.NativeAdApi;
import app.ad.info.AdAppInfo;
import ad.splash.SplashAd3;
import ad.core.state.impl.AdViewPresenter;
import app.ad.sdk.core.response.template.TemplateAdView;
import ad.sdk.view.base.NativeViewMarker;
import app.ad.sdk.base.view.draw.DrawAdCreatorListener;
import app.ads.sdk.ad.view.feed.FeedAdCreatorListener;
import app.ad.insert2.InsertAdGroupListener;
import app.ad.multi.MultiAdGroupListener;
import app.ad.sdk.render.template.widget.draw.DrawTemplateAdView;
import app.ad.sdk.render.template.widget.feed.FeedTemplateAdView;
import ad.mix.screenlive.HighLightScreenAd;
import app.reward.banner.DualBannerAdView;
import app.reward.cover.AcrossDualAdView;
import app.reward.cover.FourSpellAdView;
import app.reward.cover.MixtureThreeAdView;
import app.reward.cover.SixSpellAdView;
import app.reward.cover.VerticalDualAdView;

import java.util.List;

public abstract class NativeAdDispatcher {

    public abstract void onAdType102(Context context, NativeAdApi response, InsertAdGroupListener listener);

    /**
     * Style-64 variants take AdAppInfo rather than NativeAdApi; dispatchAd casts to it when
     * getAdStyle() returns 64.
     */
    public abstract void onAdType102Style64(Context context, AdAppInfo response, InsertAdGroupListener listener);

    public abstract void onAdType102Video(Context context, NativeAdApi response, InsertAdGroupListener listener);

    public abstract void onAdType1001(Context context, NativeAdApi response, InsertAdGroupListener listener);

    public abstract void onAdType200(Context context, NativeAdApi response, InsertAdGroupListener listener);

    public abstract void onAdType202(Context context, NativeAdApi response, InsertAdGroupListener listener);

    public abstract void onAdType301(Context context, NativeAdApi response, InsertAdGroupListener listener);

    public abstract void onAdType302(Context context, NativeAdApi response, InsertAdGroupListener listener);

    public abstract void onAdType404(Context context, NativeAdApi response, InsertAdGroupListener listener);

    public abstract void onAdType405(Context context, NativeAdApi response, InsertAdGroupListener listener);

    public abstract void onAdType405Style64(Context context, AdAppInfo response, InsertAdGroupListener listener);

    public abstract void onAdType407(Context context, AdAppInfo response, InsertAdGroupListener listener);

    public abstract void onAdType230(Context context, NativeAdApi response, InsertAdGroupListener listener);

    public abstract void onAdType402(Context context, NativeAdApi response, InsertAdGroupListener listener);

    public abstract void onAdType416(Context context, NativeAdApi response, InsertAdGroupListener listener);

    /**
     * Builds the multi-ad group view for a layout from the whole response list. Codes 302 and 304
     * share one view, while 416 and 417 get different views here even though dispatchAd sends both
     * to onAdType416. Any other code constructs nothing. The method returns nothing and keeps no
     * reference to what it constructs.
     */
    public static void createViewByLayout(Context context, int layout, List<NativeAdApi> responses, MultiAdGroupListener groupListener) {
        switch (layout) {
            case 302:
            case 304:
                new DualBannerAdView(context, responses, groupListener);
                break;
            case 404:
                new AcrossDualAdView(context, responses, groupListener);
                break;
            case 405:
                new VerticalDualAdView(context, responses, groupListener);
                break;
            case 406:
                new MixtureThreeAdView(context, responses, groupListener);
                break;
            case 416:
                new FourSpellAdView(context, responses, groupListener);
                break;
            case 417:
                new SixSpellAdView(context, responses, groupListener);
                break;
            default:
                break;
        }
    }

    public void createAdView(Context context, NativeAdApi response, InsertAdGroupListener listener) {
        // Used for layout 418.
        new HighLightScreenAd<>(context, response, listener);
    }

    public void createNativeAdView(Context context, TemplateAdView response, DrawAdCreatorListener listener) {
        new DrawTemplateAdView(context, response, listener);
    }

    public abstract void onAdType1000(Context context, NativeAdApi response, InsertAdGroupListener listener);

    public abstract void onAdType700(Context context, NativeAdApi response, InsertAdGroupListener listener);

    public abstract void onAdTypeFallback(Context context, SplashAd3 response, FeedAdCreatorListener listener);

    public abstract void onAdType900(Context context, NativeAdApi response, InsertAdGroupListener listener);

    /**
     * Does nothing by default, so layout 901 is ignored unless a subclass overrides this method.
     */
    public void onAdType901(Context context, NativeAdApi response, InsertAdGroupListener listener) {

    }

    public abstract void onNativeAdRender(Context context, TemplateAdView response, DrawAdCreatorListener listener);

    /**
     * Layouts 5001, 5002 and 5003 also do nothing by default.
     */
    public void onAdType5001(Context context, NativeAdApi response, InsertAdGroupListener listener) {

    }

    public void onAdType5002(Context context, NativeAdApi response, InsertAdGroupListener listener) {

    }

    public void onAdType5003(Context context, NativeAdApi response, InsertAdGroupListener listener) {

    }

    /**
     * The generic bounds only require a presenter and a marker. The layout decides the concrete
     * response and listener types, and the casts below check them at run time.
     */
    public <Ad extends AdViewPresenter, T extends NativeViewMarker> void dispatchAd(Context context, Ad response, T groupListener) {
        int layout = response.getLayout();
        switch (layout) {
            case 901:
                onAdType901(context, (NativeAdApi) response, (InsertAdGroupListener) groupListener);
                break;
            case 230:
            // 230 and 231 share one handler; the same pairing holds for 302/304, 301/303 and
            // 416/417.
            case 231:
                onAdType230(context, (NativeAdApi) response, (InsertAdGroupListener) groupListener);
                break;
            case 200:
                onAdType200(context, (NativeAdApi) response, (InsertAdGroupListener) groupListener);
                break;
            case 302:
            case 304:
                onAdType302(context, (NativeAdApi) response, (InsertAdGroupListener) groupListener);
                break;
            case 301:
            case 303:
                onAdType301(context, (NativeAdApi) response, (InsertAdGroupListener) groupListener);
                break;
            case 202:
                onAdType202(context, (NativeAdApi) response, (InsertAdGroupListener) groupListener);
                break;
            case 402:
                onAdType402(context, (NativeAdApi) response, (InsertAdGroupListener) groupListener);
                break;
            case 404:
                onAdType404(context, (NativeAdApi) response, (InsertAdGroupListener) groupListener);
                break;
            case 405:
                // Style 64 takes the AdAppInfo path; every other style takes the NativeAdApi path.
                if (response.getAdInfo().getAdStyle() == 64) {
                    onAdType405Style64(context, (AdAppInfo) response, (InsertAdGroupListener) groupListener);
                } else {
                    onAdType405(context, (NativeAdApi) response, (InsertAdGroupListener) groupListener);
                }
                break;
            case 406:
                // Mixed layout: the first child (index 0) is handled like a 405 ad, including the
                // style check, and every other child goes to onAdType416. For example, child 0
                // with style 64 reaches onAdType405Style64, and child 2 reaches onAdType416
                // whatever its style.
                if (response.getChildrenIndex() == 0) {
                    if (response.getAdInfo().getAdStyle() == 64) {
                        onAdType405Style64(context, (AdAppInfo) response, (InsertAdGroupListener) groupListener);
                    } else {
                        onAdType405(context, (NativeAdApi) response, (InsertAdGroupListener) groupListener);
                    }
                } else {
                    onAdType416(context, (NativeAdApi) response, (InsertAdGroupListener) groupListener);
                }
                break;
            case 407:
                onAdType407(context, (AdAppInfo) response, (InsertAdGroupListener) groupListener);
                break;
            case 416:
            case 417:
                onAdType416(context, (NativeAdApi) response, (InsertAdGroupListener) groupListener);
                break;
            case 102:
                // Order matters: style 64 is checked first, so a ready style-64 ad still takes
                // onAdType102Style64. Otherwise a ready ad takes the video handler and an ad that
                // is not ready takes the plain handler.
                if (response.getAdInfo().getAdStyle() == 64) {
                    onAdType102Style64(context, (AdAppInfo) response, (InsertAdGroupListener) groupListener);
                } else if (response.isReady()) {
                    onAdType102Video(context, (NativeAdApi) response, (InsertAdGroupListener) groupListener);
                } else {
                    onAdType102(context, (NativeAdApi) response, (InsertAdGroupListener) groupListener);
                }
                break;
            case 305:
                // Template layouts 305 and 201 expect a TemplateAdView and a
                // DrawAdCreatorListener. 305 goes through the overridable createNativeAdView,
                // while 201 builds its feed view in place.
                createNativeAdView(context, (TemplateAdView) response, (DrawAdCreatorListener) groupListener);
                break;
            case 201:
                new FeedTemplateAdView(context, (TemplateAdView) response, (DrawAdCreatorListener) groupListener);
                break;
            case 700:
                onAdType700(context, (NativeAdApi) response, (InsertAdGroupListener) groupListener);
                break;
            case 1001:
                onAdType1001(context, (NativeAdApi) response, (InsertAdGroupListener) groupListener);
                break;
            case 1000:
                onAdType1000(context, (NativeAdApi) response, (InsertAdGroupListener) groupListener);
                break;
            case 900:
                onAdType900(context, (NativeAdApi) response, (InsertAdGroupListener) groupListener);
                break;
            case 100:
            case 101:
            case 408:
                // 100, 101 and 408 need a SplashAd3 response and a FeedAdCreatorListener.
                onAdTypeFallback(context, (SplashAd3) response, (FeedAdCreatorListener) groupListener);
                break;
            case 418:
                createAdView(context, (NativeAdApi) response, (InsertAdGroupListener) groupListener);
                break;
            case 5001:
                onAdType5001(context, (NativeAdApi) response, (InsertAdGroupListener) groupListener);
                break;
            case 5002:
                onAdType5002(context, (NativeAdApi) response, (InsertAdGroupListener) groupListener);
                break;
            case 5003:
                onAdType5003(context, (NativeAdApi) response, (InsertAdGroupListener) groupListener);
                break;
            // Unknown layouts are dropped silently; no handler or listener is called.
            default:
                break;
        }
    }
}
