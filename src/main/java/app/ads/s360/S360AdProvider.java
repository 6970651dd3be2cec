/*
 * Fetches feed, typed feed, reward video, splash, interstitial and bidding feed ads from one HTTP
 * endpoint and hands the parsed entities to the caller's listener. Every load method follows the
 * same order. It first refuses when no device identifier is available. It then builds a
 * PricingConfig from an integer type and the slot, and wraps slot and config in an S360ApiRequest.
 * Finally it POSTs the request's JSON through HttpClient. HttpClient gets S360ResponseProcessor
 * and AdResponseParser along with the wanted entity class, and an anonymous callback forwards
 * either the list or the error code and message to the listener.
 */
package app.ads.s360;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ads.core.PricingConfig;
import ad.feed.FeedAdLoadListener;
import ad.interstitial2.InterstitialAdLoadListener;
import ad.reward4.RewardAdLoadListener;
import com.mediation.sdk.ad.splash.SplashAdListener;
import app.ads.core.http.HttpClient;
import app.ad.loader.AbstractAdLoader;
import app.ads.s360.response.AdResponseParser;
import app.ads.s360.response.S360ResponseProcessor;
import app.ad.bridge.interstitial.InterstitialAdEntity;
import app.ad.bridge.nativead.NativeAdEntity;
import app.ad.bridge.rewardvideo.RewardVideoAdEntity;
import app.ad.bridge.splash.SplashAdEntity;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.core.util.DeviceUtil;
import app.ads.core.util.JsonUtil;

import com.evveza.api.partener.s360.request.S360ApiRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed on S360ApiRequest, the request object that createAd builds for each load.
 */
public class S360AdProvider extends AbstractAdLoader<S360ApiRequest> {

    public S360AdProvider(String company) {
        super(company);
    }

    @Override
    public void loadFeedAd(Context context, AdSlot slot, @NonNull FeedAdLoadListener listener) {
        // This check runs before anything is built, so without a device identifier no request
        // object is created and no network call is made. The listener receives only this error
        // code and message.
        if (DeviceUtil.isDeviceIdMissing()) {
            listener.onError(-100811, "lack device identification can not request ad");
            return;
        }

        // The integer given to createAdBuilder differs per load method: 1 here and for splash, 4
        // for typed feed and interstitial, 6 for reward video, 2 for bidding feed. The one built
        // config is reused for both the request body and the headers.
        PricingConfig pricingConfig = createAdBuilder(1, slot).build();
        // This call must come after the config is built, because the request is constructed from
        // it. Its getRequestId value is later handed to HttpClient.post beside the serialized
        // body.
        S360ApiRequest request = createAd(slot, pricingConfig);

        // The three class arguments select the response processor, the parser and the entity type.
        // In every load method the entity class passed here matches the callback's element type.
        HttpClient.post(
                context,
                resolveAdCode(),
                buildHeaders(slot, pricingConfig),
                HttpClient.toBody(JsonUtil.toJson(request)),
                S360ResponseProcessor.class,
                AdResponseParser.class,
                NativeAdEntity.class,
                request.getRequestId(),
                slot,
                pricingConfig,
                new HttpClient.AdRequestCallback<NativeAdEntity, S360ResponseProcessor>() {
                    @Override
                    public void onSuccess(List<NativeAdEntity> dataList) {
                        // Copies the delivered list into a new ArrayList, so the listener receives
                        // a list separate from the one HttpClient supplied.
                        listener.onAdLoaded(new ArrayList<>(dataList));
                    }

                    @Override
                    public void onError(S360ResponseProcessor dataProcess, int code, String msg) {
                        // Only the code and message reach the listener; the processor instance
                        // that arrives with the error is not passed on.
                        listener.onError(code, msg);
                    }
                });
    }

    @Override
    public void loadFeedAdWithType(Context context, AdSlot slot, @NonNull FeedAdLoadListener listener) {
        if (DeviceUtil.isDeviceIdMissing()) {
            listener.onError(-100811, "lack device identification can not request ad");
            return;
        }

        // Same flow as loadFeedAd, differing only in the type value 4 given to the builder.
        PricingConfig pricingConfig = createAdBuilder(4, slot).build();
        S360ApiRequest request = createAd(slot, pricingConfig);

        HttpClient.post(
                context,
                resolveAdCode(),
                buildHeaders(slot, pricingConfig),
                HttpClient.toBody(JsonUtil.toJson(request)),
                S360ResponseProcessor.class,
                AdResponseParser.class,
                NativeAdEntity.class,
                request.getRequestId(),
                slot,
                pricingConfig,
                new HttpClient.AdRequestCallback<NativeAdEntity, S360ResponseProcessor>() {
                    @Override
                    public void onSuccess(List<NativeAdEntity> dataList) {
                        listener.onAdLoaded(new ArrayList<>(dataList));
                    }

                    @Override
                    public void onError(S360ResponseProcessor dataProcess, int code, String msg) {
                        listener.onError(code, msg);
                    }
                });
    }

    @Override
    public void loadRewardAd(Context context, AdSlot slot, @NonNull RewardAdLoadListener listener) {

        if (DeviceUtil.isDeviceIdMissing()) {
            listener.onError(-100811, "lack device identification can not request ad");
            return;
        }

        // Uses type 6 and asks for RewardVideoAdEntity results, which are delivered through
        // onLoadSuccess rather than onAdLoaded.
        PricingConfig pricingConfig = createAdBuilder(6, slot).build();
        S360ApiRequest request = createAd(slot, pricingConfig);

        HttpClient.post(
                context,
                resolveAdCode(),
                buildHeaders(slot, pricingConfig),
                HttpClient.toBody(JsonUtil.toJson(request)),
                S360ResponseProcessor.class,
                AdResponseParser.class,
                RewardVideoAdEntity.class,
                request.getRequestId(),
                slot,
                pricingConfig,
                new HttpClient.AdRequestCallback<RewardVideoAdEntity, S360ResponseProcessor>() {
                    @Override
                    public void onSuccess(List<RewardVideoAdEntity> dataList) {
                        listener.onLoadSuccess(new ArrayList<>(dataList));
                    }

                    @Override
                    public void onError(S360ResponseProcessor dataProcess, int code, String msg) {
                        listener.onError(code, msg);
                    }
                });
    }

    @Override
    public void loadSplashAd(Context context, AdSlot slot, int fetchDelay, @NonNull SplashAdListener listener) {

        if (DeviceUtil.isDeviceIdMissing()) {
            listener.onError(-100811, "lack device identification can not request ad");
            return;
        }

        // Shares type 1 with loadFeedAd but requests SplashAdEntity results for the
        // SplashAdListener.
        PricingConfig pricingConfig = createAdBuilder(1, slot).build();
        S360ApiRequest request = createAd(slot, pricingConfig);

        HttpClient.post(
                context,
                resolveAdCode(),
                buildHeaders(slot, pricingConfig),
                HttpClient.toBody(JsonUtil.toJson(request)),
                S360ResponseProcessor.class,
                AdResponseParser.class,
                SplashAdEntity.class,
                request.getRequestId(),
                slot,
                pricingConfig,
                new HttpClient.AdRequestCallback<SplashAdEntity, S360ResponseProcessor>() {
                    @Override
                    public void onSuccess(List<SplashAdEntity> dataList) {
                        listener.onAdLoaded(new ArrayList<>(dataList));
                    }

                    @Override
                    public void onError(S360ResponseProcessor dataProcess, int code, String msg) {
                        listener.onError(code, msg);
                    }
                });

    }

    @Override
    public void loadInterstitialAd(Context context, AdSlot slot, @NonNull InterstitialAdLoadListener listener) {
        if (DeviceUtil.isDeviceIdMissing()) {
            listener.onError(-100811, "lack device identification can not request ad");
            return;
        }

        // Shares type 4 with loadFeedAdWithType but requests InterstitialAdEntity results.
        PricingConfig pricingConfig = createAdBuilder(4, slot).build();
        S360ApiRequest request = createAd(slot, pricingConfig);

        HttpClient.post(
                context,
                resolveAdCode(),
                buildHeaders(slot, pricingConfig),
                HttpClient.toBody(JsonUtil.toJson(request)),
                S360ResponseProcessor.class,
                AdResponseParser.class,
                InterstitialAdEntity.class,
                request.getRequestId(),
                slot,
                pricingConfig,
                new HttpClient.AdRequestCallback<InterstitialAdEntity, S360ResponseProcessor>() {
                    @Override
                    public void onSuccess(List<InterstitialAdEntity> dataList) {
                        listener.onAdLoaded(new ArrayList<>(dataList));
                    }

                    @Override
                    public void onError(S360ResponseProcessor dataProcess, int code, String msg) {
                        listener.onError(code, msg);
                    }
                });
    }

    @Override
    public void loadFeedAdBidding(Context context, AdSlot slot, @NonNull FeedAdLoadListener listener) {
        if (DeviceUtil.isDeviceIdMissing()) {
            listener.onError(-100811, "lack device identification can not request ad");
            return;
        }

        // Bidding feed load with type 2; otherwise it is identical to loadFeedAd, including the
        // NativeAdEntity results.
        PricingConfig pricingConfig = createAdBuilder(2, slot).build();
        S360ApiRequest request = createAd(slot, pricingConfig);

        HttpClient.post(
                context,
                resolveAdCode(),
                buildHeaders(slot, pricingConfig),
                HttpClient.toBody(JsonUtil.toJson(request)),
                S360ResponseProcessor.class,
                AdResponseParser.class,
                NativeAdEntity.class,
                request.getRequestId(),
                slot,
                pricingConfig,
                new HttpClient.AdRequestCallback<NativeAdEntity, S360ResponseProcessor>() {
                    @Override
                    public void onSuccess(List<NativeAdEntity> dataList) {
                        listener.onAdLoaded(new ArrayList<>(dataList));
                    }

                    @Override
                    public void onError(S360ResponseProcessor dataProcess, int code, String msg) {
                        listener.onError(code, msg);
                    }
                });
    }

    @Override
    public S360ApiRequest createAd(AdSlot apiSlot, PricingConfig bridgeSlot) {
        // Returns a fresh request on each call. Each load method calls this exactly once, after
        // its pricing config exists.
        return new S360ApiRequest(apiSlot, bridgeSlot);
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public String getFallbackAdCode() {
        // The primary and fallback getters return the same endpoint string, so either one reaches
        // the same address.
        return "https://api.union.qihuapi.com/adGet";
    }

    @Override
    public String getPrimaryAdCode() {
        return "https://api.union.qihuapi.com/adGet";
    }
}
