/*
 * Loads ads of six kinds from one HTTP endpoint and hands the results to the caller's listener.
 * Each load method builds a PricingConfig from a type code and the slot. It wraps slot and config
 * in an AdRequest that snapshots device and network data, appends the slot's token to the endpoint
 * and posts the request as JSON through HttpClient. Each kind passes AdResponseProcessor and
 * AdItemConverter to that call, and the spec class passed with them decides what the returned
 * items become. The HttpClient callback then calls the listener's error or success method.
 */
package app.ad.loader.xw;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ad.loader.AbstractAdLoader;
import app.ad.loader.xw.request.AdRequest;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.core.PricingConfig;
import app.ads.spec.AdItemConverter;
import app.ads.spec.AdResponseProcessor;
import app.ads.spec.alpha.AlphaSpec;
import app.ads.spec.beta.BetaSpec;
import app.ads.spec.delta.DeltaSpec;
import app.ads.spec.gamma.GammaSpec;
import app.ads.core.http.HttpClient;
import app.ads.core.util.JsonUtil;

import ad.feed.FeedAdLoadListener;
import ad.interstitial2.InterstitialAdLoadListener;
import ad.reward4.RewardAdLoadListener;
import com.mediation.sdk.ad.splash.SplashAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed on AdRequest so that createAd, declared by the base loader, returns this provider's
 * request body.
 */
public class XwAdProvider extends AbstractAdLoader<AdRequest> {
    /**
     * The channel string goes straight to AbstractAdLoader; this class keeps no state of its own.
     */
    public XwAdProvider(String channel) {
        super(channel);
    }

    @Override
    public void loadFeedAd(Context context, AdSlot apiSlot, @NonNull FeedAdLoadListener listener) {
        // Feed ads use type code 1, the same code as splash, but their items become AlphaSpec
        // objects.
        PricingConfig bridgeSlot = createAdBuilder(1, apiSlot).build();
        // The request is built before the post, so the requestId handed to HttpClient.post is the
        // same one serialized into the body.
        AdRequest dataRequest = createAd(apiSlot, bridgeSlot);
        // The request URL ends with "token=", so the slot's token is appended
        String adi = resolveAdCode() + apiSlot.getString("token");
        HttpClient.post(context, adi, buildHeaders(apiSlot, bridgeSlot), HttpClient.toRequestBody(JsonUtil.toJson(dataRequest)), AdResponseProcessor.class, AdItemConverter.class, AlphaSpec.class,
                dataRequest.getRequestId(), apiSlot, bridgeSlot, new HttpClient.AdRequestCallback<AlphaSpec, AdResponseProcessor>() {
                    @Override
                    public void onFailure(AdResponseProcessor dataProcess, int code, String msg) {
                        // The code and message pass through unchanged; the processor argument is
                        // not used.
                        listener.onError(code, msg);
                    }

                    @Override
                    public void onSuccess(List<AlphaSpec> objs) {
                        // The callback list is copied into a new ArrayList, so the listener gets
                        // its own list rather than the one HttpClient passed in.
                        listener.onAdLoaded(new ArrayList<>(objs));
                    }
                }
        );
    }

    @Override
    public void loadBannerAd(Context context, AdSlot apiSlot, @NonNull FeedAdLoadListener listener) {
        // Banners use type code 4 and the same AlphaSpec conversion as feed ads.
        PricingConfig bridgeSlot = createAdBuilder(4, apiSlot).build();
        AdRequest dataRequest = createAd(apiSlot, bridgeSlot);
        // The URL is built the same way as for feed ads: the resolved endpoint followed by the
        // slot's token.
        String adi = resolveAdCode() + apiSlot.getString("token");
        HttpClient.post(context, adi, buildHeaders(apiSlot, bridgeSlot), HttpClient.toRequestBody(JsonUtil.toJson(dataRequest)), AdResponseProcessor.class, AdItemConverter.class, AlphaSpec.class,
                dataRequest.getRequestId(), apiSlot, bridgeSlot, new HttpClient.AdRequestCallback<AlphaSpec, AdResponseProcessor>() {
                    @Override
                    public void onFailure(AdResponseProcessor dataProcess, int code, String msg) {
                        listener.onError(code, msg);
                    }

                    @Override
                    public void onSuccess(List<AlphaSpec> objs) {
                        listener.onAdLoaded(new ArrayList<>(objs));
                    }
                }
        );
    }

    @Override
    public void loadRewardAd(Context context, AdSlot apiSlot, @NonNull RewardAdLoadListener listener) {
        // Reward ads use type 6 and GammaSpec, and report success through onLoadSuccess rather
        // than onAdLoaded.
        PricingConfig bridgeSlot = createAdBuilder(6, apiSlot).build();
        AdRequest dataRequest = createAd(apiSlot, bridgeSlot);
        String adi = resolveAdCode() + apiSlot.getString("token");
        HttpClient.post(context, adi, buildHeaders(apiSlot, bridgeSlot), HttpClient.toRequestBody(JsonUtil.toJson(dataRequest)), AdResponseProcessor.class, AdItemConverter.class, GammaSpec.class,
                dataRequest.getRequestId(), apiSlot, bridgeSlot, new HttpClient.AdRequestCallback<GammaSpec, AdResponseProcessor>() {
                    @Override
                    public void onFailure(AdResponseProcessor dataProcess, int code, String msg) {
                        listener.onError(code, msg);
                    }

                    @Override
                    public void onSuccess(List<GammaSpec> objs) {
                        listener.onLoadSuccess(new ArrayList<>(objs));
                    }
                }
        );
    }

    @Override
    public void loadSplashAd(Context context, AdSlot apiSlot, int adPosition, @NonNull SplashAdListener listener) {
        // Splash ads share type 1 with feed ads but convert items to DeltaSpec.
        PricingConfig bridgeSlot = createAdBuilder(1, apiSlot).build();
        AdRequest dataRequest = createAd(apiSlot, bridgeSlot);
        String adi = resolveAdCode() + apiSlot.getString("token");
        HttpClient.post(context, adi, buildHeaders(apiSlot, bridgeSlot), HttpClient.toRequestBody(JsonUtil.toJson(dataRequest)), AdResponseProcessor.class, AdItemConverter.class, DeltaSpec.class,
                dataRequest.getRequestId(), apiSlot, bridgeSlot, new HttpClient.AdRequestCallback<DeltaSpec, AdResponseProcessor>() {
                    @Override
                    public void onFailure(AdResponseProcessor dataProcess, int code, String msg) {
                        listener.onError(code, msg);
                    }

                    @Override
                    public void onSuccess(List<DeltaSpec> objs) {
                        // SplashAdListener takes the DeltaSpec items through onAdLoaded, as a copy
                        // of the callback list.
                        listener.onAdLoaded(new ArrayList<>(objs));
                    }
                }
        );
    }

    @Override
    public void loadInterstitialAd(Context context, AdSlot apiSlot, @NonNull InterstitialAdLoadListener listener) {
        // Interstitials share type 4 with banners but convert items to BetaSpec.
        PricingConfig bridgeSlot = createAdBuilder(4, apiSlot).build();
        AdRequest dataRequest = createAd(apiSlot, bridgeSlot);
        String adi = resolveAdCode() + apiSlot.getString("token");
        HttpClient.post(context, adi, buildHeaders(apiSlot, bridgeSlot), HttpClient.toRequestBody(JsonUtil.toJson(dataRequest)), AdResponseProcessor.class, AdItemConverter.class, BetaSpec.class,
                dataRequest.getRequestId(), apiSlot, bridgeSlot, new HttpClient.AdRequestCallback<BetaSpec, AdResponseProcessor>() {
                    @Override
                    public void onFailure(AdResponseProcessor dataProcess, int code, String msg) {
                        listener.onError(code, msg);
                    }

                    @Override
                    public void onSuccess(List<BetaSpec> objs) {
                        listener.onAdLoaded(new ArrayList<>(objs));
                    }
                }
        );
    }

    @Override
    public void loadInterstitialAd(Context context, AdSlot apiSlot, @NonNull FeedAdLoadListener listener) {
        // This overload differs from the one above only in its listener type. It asks for type
        // code 2 and returns AlphaSpec items through a FeedAdLoadListener, so the listener a
        // caller passes picks the ad form.
        PricingConfig bridgeSlot = createAdBuilder(2, apiSlot).build();
        AdRequest dataRequest = createAd(apiSlot, bridgeSlot);
        String adi = resolveAdCode() + apiSlot.getString("token");
        HttpClient.post(context, adi, buildHeaders(apiSlot, bridgeSlot), HttpClient.toRequestBody(JsonUtil.toJson(dataRequest)), AdResponseProcessor.class, AdItemConverter.class, AlphaSpec.class,
                dataRequest.getRequestId(), apiSlot, bridgeSlot, new HttpClient.AdRequestCallback<AlphaSpec, AdResponseProcessor>() {
                    @Override
                    public void onFailure(AdResponseProcessor dataProcess, int code, String msg) {
                        listener.onError(code, msg);
                    }

                    @Override
                    public void onSuccess(List<AlphaSpec> objs) {
                        listener.onAdLoaded(new ArrayList<>(objs));
                    }
                }
        );
    }

    @Override
    public AdRequest createAd(AdSlot apiSlot, PricingConfig bridgeSlot) {
        // A new AdRequest is built for each load, so its field initializers read device
        // identifiers, screen size and network state again at that moment.
        return new AdRequest(apiSlot, bridgeSlot);
    }

    @Override
    public boolean isSupported() {
        // A constant false; nothing in this class changes it.
        return false;
    }

    @Override
    public String getPrimaryAdCode() {
        // The endpoint ends with the token query parameter, which is why every load method appends
        // the slot's token directly. getFallbackAdCode returns the identical string, so whichever
        // of the two resolveAdCode uses, the URL is the same.
        return "https://api.xwuad.com/get/ads/v2/request.do?token=";
    }

    @Override
    public String getFallbackAdCode() {
        return "https://api.xwuad.com/get/ads/v2/request.do?token=";
    }
}
