/*
 * Loads ads of several formats from one remote ad service. Each load method follows the same
 * sequence: it builds a PricingConfig for the slot with a format-specific value passed to
 * createAdBuilder, wraps slot and config into a WaveAdRequest, serializes it to JSON and hands it
 * to HttpClient.requestAds together with headers, response processing classes, the ad model class
 * and the request id. The callback then passes the parsed ads, or the error code and message,
 * straight to the caller's listener. No state is kept between calls; each load builds its own
 * config and request.
 */
package ad.wave.source;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ads.core.PricingConfig;
import ad.feed.FeedAdLoadListener;
import ad.interstitial2.InterstitialAdLoadListener;
import ad.reward4.RewardAdLoadListener;
import com.mediation.sdk.ad.splash.SplashAdListener;
import app.ads.core.http.HttpClient;
import app.ad.loader.AbstractAdLoader;
import ad.wave.request.WaveAdRequest;
import app.ads.core.loader.wave.response.ApiDataProcess;
import app.ads.core.loader.wave.response.ApiResponseParser;
import app.ads.adapter.AdSlotAdapter;
import app.ads.sensor.shake.ShakeSensorAd;
import app.ads.sensor.tilt.TiltSensorAd;
import app.ads.sensor.rotate.RotateSensorAd;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.core.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class WaveAdSource extends AbstractAdLoader<WaveAdRequest> {

    public WaveAdSource(String sourceKey) {
        super(sourceKey);
    }

    /**
     * Primary and fallback return the same endpoint, so choosing between them does not change the
     * address used.
     */
    @Override
    public String getPrimaryAdCode() {
        return "https://prod.wavedsp.tech/wave/get_ads";
    }

    @Override
    public String getFallbackAdCode() {
        return "https://prod.wavedsp.tech/wave/get_ads";
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    /**
     * Every load method below goes through this factory, so a subclass that overrides it changes
     * the body sent for all formats.
     */
    @Override
    public WaveAdRequest createAd(AdSlot apiSlot, PricingConfig bridgeSlot) {
        return new WaveAdRequest(apiSlot, bridgeSlot);
    }

    @Override
    public void loadSplashAd(Context context, AdSlot adSlot, int tolerateTime, @NonNull SplashAdListener listener) {
        // The config has to be built before the request, because WaveAdRequest takes it in its
        // constructor; 1 is the value this method passes for its format.
        PricingConfig mPricingConfig = createAdBuilder(1, adSlot).build();
        WaveAdRequest request = createAd(adSlot, mPricingConfig);
        // The same request id goes out in the JSON body and as a separate argument, so the
        // response handling can be tied to this request.
        HttpClient.requestAds(context, resolveAdCode(),
                buildHeaders(adSlot, mPricingConfig),
                HttpClient.toRequestBody(JsonUtil.toJson(request)),
                ApiDataProcess.class,
                ApiResponseParser.class,
                RotateSensorAd.class, request.getRequestId(), adSlot, mPricingConfig, new HttpClient.AdRequestCallback<RotateSensorAd, ApiDataProcess>() {
                    @Override
                    public void onSuccess(List<RotateSensorAd> responseModel) {
                        // Copies the parsed models into a new list, so the listener does not hold
                        // the list object passed back by HttpClient.
                        listener.onAdLoaded(new ArrayList<>(responseModel));
                    }

                    @Override
                    public void onFail(ApiDataProcess dataProcess, int errorCode, String errorMessage) {
                        // The ApiDataProcess object is dropped; only the code and message reach
                        // the listener.
                        listener.onError(errorCode, errorMessage);
                    }
                });
    }

    /**
     * Uses 4, the same value as loadInterstitialAd, but parses into AdSlotAdapter models.
     */
    @Override
    public void loadFeedAdBatch(Context context, AdSlot adSlot, @NonNull FeedAdLoadListener listener) {
        PricingConfig mPricingConfig = createAdBuilder(4, adSlot).build();
        WaveAdRequest request = createAd(adSlot, mPricingConfig);
        HttpClient.requestAds(context, resolveAdCode(),
                buildHeaders(adSlot, mPricingConfig),
                HttpClient.toRequestBody(JsonUtil.toJson(request)),
                ApiDataProcess.class,
                ApiResponseParser.class,
                AdSlotAdapter.class, request.getRequestId(), adSlot, mPricingConfig, new HttpClient.AdRequestCallback<AdSlotAdapter, ApiDataProcess>() {
                    @Override
                    public void onSuccess(List<AdSlotAdapter> responseModel) {
                        listener.onAdLoaded(new ArrayList<>(responseModel));
                    }

                    @Override
                    public void onFail(ApiDataProcess dataProcess, int errorCode, String errorMessage) {
                        listener.onError(errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void loadDrawFeedAd(Context context, AdSlot adSlot, @NonNull FeedAdLoadListener listener) {
        // Draw feed passes 2 to the builder; the request and callback handling match loadFeedAd.
        PricingConfig mPricingConfig = createAdBuilder(2, adSlot).build();
        WaveAdRequest request = createAd(adSlot, mPricingConfig);
        HttpClient.requestAds(context, resolveAdCode(),
                buildHeaders(adSlot, mPricingConfig),
                HttpClient.toRequestBody(JsonUtil.toJson(request)),
                ApiDataProcess.class,
                ApiResponseParser.class,
                AdSlotAdapter.class, request.getRequestId(), adSlot, mPricingConfig, new HttpClient.AdRequestCallback<AdSlotAdapter, ApiDataProcess>() {
                    @Override
                    public void onSuccess(List<AdSlotAdapter> responseModel) {
                        listener.onAdLoaded(new ArrayList<>(responseModel));
                    }

                    @Override
                    public void onFail(ApiDataProcess dataProcess, int errorCode, String errorMessage) {
                        listener.onError(errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void loadInterstitialAd(Context context, AdSlot adSlot, @NonNull InterstitialAdLoadListener listener) {
        // Interstitial results are parsed as ShakeSensorAd before reaching the listener.
        PricingConfig mPricingConfig = createAdBuilder(4, adSlot).build();
        WaveAdRequest request = createAd(adSlot, mPricingConfig);
        HttpClient.requestAds(context, resolveAdCode(),
                buildHeaders(adSlot, mPricingConfig),
                HttpClient.toRequestBody(JsonUtil.toJson(request)),
                ApiDataProcess.class,
                ApiResponseParser.class,
                ShakeSensorAd.class, request.getRequestId(), adSlot, mPricingConfig, new HttpClient.AdRequestCallback<ShakeSensorAd, ApiDataProcess>() {

                    @Override
                    public void onSuccess(List<ShakeSensorAd> responseModel) {
                        listener.onAdLoaded(new ArrayList<>(responseModel));
                    }

                    @Override
                    public void onFail(ApiDataProcess dataProcess, int errorCode, String errorMessage) {
                        listener.onError(errorCode, errorMessage);
                    }
                });
    }

    /**
     * Here the AdSlot parameter is named request and the built WaveAdRequest is wraRequest;
     * headers and the slot argument use the former, body and id the latter.
     */
    @Override
    public void loadRewardAd(Context context, AdSlot request, @NonNull RewardAdLoadListener listener) {
        PricingConfig mPricingConfig = createAdBuilder(6, request).build();
        WaveAdRequest wraRequest = createAd(request, mPricingConfig);
        HttpClient.requestAds(context, resolveAdCode(),
                buildHeaders(request, mPricingConfig),
                HttpClient.toRequestBody(JsonUtil.toJson(wraRequest)),
                ApiDataProcess.class,
                ApiResponseParser.class,
                TiltSensorAd.class, wraRequest.getRequestId(), request, mPricingConfig, new HttpClient.AdRequestCallback<TiltSensorAd, ApiDataProcess>() {

                    @Override
                    public void onSuccess(List<TiltSensorAd> responseModel) {
                        // Reward listeners take results through onLoadSuccess rather than
                        // onAdLoaded.
                        listener.onLoadSuccess(new ArrayList<>(responseModel));
                    }

                    @Override
                    public void onFail(ApiDataProcess dataProcess, int errorCode, String errorMessage) {
                        listener.onError(errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void loadFeedAd(Context context, AdSlot adSlot, @NonNull FeedAdLoadListener listener) {
        // Passes 1 like loadSplashAd, but models are parsed as AdSlotAdapter instead of
        // RotateSensorAd.
        PricingConfig mPricingConfig = createAdBuilder(1, adSlot).build();
        WaveAdRequest request = createAd(adSlot, mPricingConfig);
        HttpClient.requestAds(context, resolveAdCode(),
                buildHeaders(adSlot, mPricingConfig),
                HttpClient.toRequestBody(JsonUtil.toJson(request)),
                ApiDataProcess.class,
                ApiResponseParser.class,
                AdSlotAdapter.class, request.getRequestId(), adSlot, mPricingConfig, new HttpClient.AdRequestCallback<AdSlotAdapter, ApiDataProcess>() {
                    @Override
                    public void onSuccess(List<AdSlotAdapter> responseModel) {
                        listener.onAdLoaded(new ArrayList<>(responseModel));
                    }

                    @Override
                    public void onFail(ApiDataProcess dataProcess, int errorCode, String errorMessage) {
                        listener.onError(errorCode, errorMessage);
                    }
                });
    }

}
