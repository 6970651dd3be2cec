/*
 * Builds and sends ad requests for feed, batch feed, reward video, splash, interstitial and
 * draw-feed slots, all through one pipeline. Every load method first stops when DeviceUtil reports
 * no device identifier. It then builds a PricingConfig from createAdBuilder and turns the slot and
 * config into a BXApiRequest through createAd. That request is serialized to JSON, gzipped and
 * posted with HttpClient to the address from resolveAdCode, using the headers from buildHeaders.
 * HttpClient reads the reply through BXResponseProcessor into the ad type named in the call, and
 * an anonymous callback forwards the result or error to the caller's listener.
 */
package ad.bx;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ad.loader.AbstractAdLoader;
import app.ads.core.PricingConfig;

import ad.bx.response.BXResponseProcessor;
import sdk.ad.api.loader.bx.response.feed.BXInfoFlowAd;
import sdk.ad.api.loader.bx.response.splash.BXSplashAd;
import sdk.ad.api.loader.bx.response.reward.BXVideoAd;
import sdk.ad.api.loader.bx.response.draw.BXDrawAd;
import ad.feed.FeedAdLoadListener;
import ad.interstitial2.InterstitialAdLoadListener;
import ad.reward4.RewardAdLoadListener;

import com.evveza.api.partener.bx.reqeuest.BXApiRequest;
import com.evveza.api.partener.bx.response.BXApiNativeAdObj;

import app.ad.sdk.base.slot.AdSlot;
import app.ads.core.http.HttpClient;
import com.mediation.sdk.ad.splash.SplashAdListener;
import app.ads.core.util.DeviceUtil;
import app.ads.core.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import androidx.annotation.Nullable;

/**
 * The type argument makes BXApiRequest the request type that createAd returns and that each load
 * method serializes and posts.
 */
public class BXNativeAdLoader extends AbstractAdLoader<BXApiRequest> {

    /**
     * The ad code goes straight to AbstractAdLoader; this class keeps no state of its own, so
     * every load call builds everything it needs afresh.
     */
    public BXNativeAdLoader(String adCode) {
        super(adCode);
    }

    @Override
    public void loadFeedAd(Context context, AdSlot apiSlot,
                               @NonNull FeedAdLoadListener listener) {
        // Checked before any request is built, so a device without an identifier gets error
        // -100811 at once and no network call is made; the return keeps the steps below from
        // running.
        if (DeviceUtil.isDeviceIdMissing()) {
            listener.onError(-100811, "lack device identification can not request ad");
            return;
        }

        // Info-flow and splash loads both pass 1 to createAdBuilder; batch feed and interstitial
        // pass 4, draw passes 2 and video passes 6.
        PricingConfig bridgeSlot = createAdBuilder(1, apiSlot).build();
        // The same slot and config are passed to createAd, buildHeaders and HttpClient.post, so
        // request body, headers and response handling all work from one config.
        BXApiRequest apiRequest = createAd(apiSlot, bridgeSlot);
        // The JSON is gzipped before it is wrapped, which is why buildHeaders sets
        // Content-Encoding to gzip; changing only one side would leave body and header out of
        // step.
        RequestBody body = HttpClient.createRequestBody(HttpClient.gzip(JsonUtil.toJson(apiRequest)));
        // The request id is read from the request object built just above and travels with the
        // call; BXResponseProcessor is the class HttpClient reads the reply with, and BXInfoFlowAd
        // is the element type that reaches onSuccess.
        HttpClient.post(context, resolveAdCode(), buildHeaders(apiSlot, bridgeSlot), body,
                BXResponseProcessor.class, BXApiNativeAdObj.class, BXInfoFlowAd.class, apiRequest.getRequestId(), apiSlot, bridgeSlot, new HttpClient.AdRequestCallback<BXInfoFlowAd, BXResponseProcessor>() {

                    @Override
                    public void onError(BXResponseProcessor dataProcess, int code, String msg) {
                        // The processor instance is dropped here; only the code and message reach
                        // the listener.
                        listener.onError(code, msg);
                    }

                    @Override
                    public void onSuccess(List<BXInfoFlowAd> data) {
                        // The results are copied into a new ArrayList, so the listener gets its
                        // own list rather than the one HttpClient passed in.
                        listener.onAdLoaded(new ArrayList<>(data));
                    }

                });
    }

    @Override
    public void loadFeedAdBatch(Context context, AdSlot apiSlot,
                             @NonNull FeedAdLoadListener listener) {
        if (DeviceUtil.isDeviceIdMissing()) {
            listener.onError(-100811, "lack device identification can not request ad");
            return;
        }

        // Same pipeline as loadFeedAd, with 4 instead of 1 passed to createAdBuilder and the same
        // BXInfoFlowAd result type.
        PricingConfig bridgeSlot = createAdBuilder(4, apiSlot).build();
        BXApiRequest apiRequest = createAd(apiSlot, bridgeSlot);
        RequestBody body = HttpClient.createRequestBody(HttpClient.gzip(JsonUtil.toJson(apiRequest)));
        HttpClient.post(context, resolveAdCode(), buildHeaders(apiSlot, bridgeSlot), body,
                BXResponseProcessor.class, BXApiNativeAdObj.class, BXInfoFlowAd.class, apiRequest.getRequestId(), apiSlot, bridgeSlot, new HttpClient.AdRequestCallback<BXInfoFlowAd, BXResponseProcessor>() {

                    @Override
                    public void onError(BXResponseProcessor dataProcess, int code, String msg) {
                        listener.onError(code, msg);
                    }

                    @Override
                    public void onSuccess(List<BXInfoFlowAd> data) {
                        listener.onAdLoaded(new ArrayList<>(data));
                    }

                });
    }

    @Override
    public void loadRewardAd(Context context, AdSlot apiSlot,
                            @NonNull RewardAdLoadListener listener) {
        if (DeviceUtil.isDeviceIdMissing()) {
            listener.onError(-100811, "lack device identification can not request ad");
            return;
        }

        // Results come back as BXVideoAd items and reach the listener through onLoadSuccess rather
        // than onAdLoaded.
        PricingConfig bridgeSlot = createAdBuilder(6, apiSlot).build();
        BXApiRequest apiRequest = createAd(apiSlot, bridgeSlot);
        RequestBody body = HttpClient.createRequestBody(HttpClient.gzip(JsonUtil.toJson(apiRequest)));
        HttpClient.post(context, resolveAdCode(), buildHeaders(apiSlot, bridgeSlot), body,
                BXResponseProcessor.class, BXApiNativeAdObj.class, BXVideoAd.class, apiRequest.getRequestId(), apiSlot, bridgeSlot, new HttpClient.AdRequestCallback<BXVideoAd, BXResponseProcessor>() {

                    @Override
                    public void onError(BXResponseProcessor dataProcess, int code, String msg) {
                        listener.onError(code, msg);
                    }

                    @Override
                    public void onSuccess(List<BXVideoAd> data) {
                        listener.onLoadSuccess(new ArrayList<>(data));
                    }

                });
    }

    @Override
    public void loadSplashAd(Context context, AdSlot apiSlot, int timeOut,
                           @Nullable SplashAdListener listener) {
        if (DeviceUtil.isDeviceIdMissing()) {
            // The listener may be null here, so this early error and both callbacks below are
            // guarded; with no listener the call ends without any notice.
            if (listener != null) {
                listener.onError(-100811, "lack device identification can not request ad");
            }
            return;
        }

        PricingConfig bridgeSlot = createAdBuilder(1, apiSlot).build();
        BXApiRequest apiRequest = createAd(apiSlot, bridgeSlot);
        RequestBody body = HttpClient.createRequestBody(HttpClient.gzip(JsonUtil.toJson(apiRequest)));
        // The reply is read into BXDrawAd items, which are copied into a new list for onAdLoaded.
        HttpClient.post(context, resolveAdCode(), buildHeaders(apiSlot, bridgeSlot), body,
                BXResponseProcessor.class, BXApiNativeAdObj.class, BXDrawAd.class, apiRequest.getRequestId(), apiSlot, bridgeSlot, new HttpClient.AdRequestCallback<BXDrawAd, BXResponseProcessor>() {

                    @Override
                    public void onError(BXResponseProcessor dataProcess, int code, String msg) {
                        if (listener != null) {
                            listener.onError(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(List<BXDrawAd> data) {
                        if (listener != null) {
                            listener.onAdLoaded(new ArrayList<>(data));
                        }
                    }

                });
    }

    @Override
    public void loadInterstitialAd(Context context, AdSlot apiSlot,
                             @NonNull InterstitialAdLoadListener listener) {
        if (DeviceUtil.isDeviceIdMissing()) {
            listener.onError(-100811, "lack device identification can not request ad");
            return;
        }

        PricingConfig bridgeSlot = createAdBuilder(4, apiSlot).build();
        BXApiRequest apiRequest = createAd(apiSlot, bridgeSlot);
        RequestBody body = HttpClient.createRequestBody(HttpClient.gzip(JsonUtil.toJson(apiRequest)));
        // The reply is read into BXSplashAd items, which are copied into a new list for
        // onAdLoaded.
        HttpClient.post(context, resolveAdCode(), buildHeaders(apiSlot, bridgeSlot), body,
                BXResponseProcessor.class, BXApiNativeAdObj.class, BXSplashAd.class, apiRequest.getRequestId(), apiSlot, bridgeSlot, new HttpClient.AdRequestCallback<BXSplashAd, BXResponseProcessor>() {

                    @Override
                    public void onError(BXResponseProcessor dataProcess, int code, String msg) {
                        listener.onError(code, msg);
                    }

                    @Override
                    public void onSuccess(List<BXSplashAd> data) {
                        listener.onAdLoaded(new ArrayList<>(data));
                    }

                });
    }

    @Override
    public void loadDrawFeedAd(Context context, AdSlot apiSlot,
                                   @Nullable FeedAdLoadListener listener) {
        if (DeviceUtil.isDeviceIdMissing()) {
            // As in loadSplashAd, a null listener means a missing device identifier ends the call
            // silently.
            if (listener != null) {
                listener.onError(-100811, "lack device identification can not request ad");
            }
            return;
        }

        PricingConfig bridgeSlot = createAdBuilder(2, apiSlot).build();
        BXApiRequest apiRequest = createAd(apiSlot, bridgeSlot);
        RequestBody body = HttpClient.createRequestBody(HttpClient.gzip(JsonUtil.toJson(apiRequest)));
        HttpClient.post(context, resolveAdCode(), buildHeaders(apiSlot, bridgeSlot), body,
                BXResponseProcessor.class, BXApiNativeAdObj.class, BXInfoFlowAd.class, apiRequest.getRequestId(), apiSlot, bridgeSlot, new HttpClient.AdRequestCallback<BXInfoFlowAd, BXResponseProcessor>() {

                    @Override
                    public void onError(BXResponseProcessor dataProcess, int code, String msg) {
                        if (listener != null) {
                            listener.onError(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(List<BXInfoFlowAd> data) {
                        if (listener != null) {
                            listener.onAdLoaded(new ArrayList<>(data));
                        }
                    }

                });
    }

    /**
     * getPrimaryAdCode and getFallbackAdCode return the same string, so whichever one is used
     * gives the same endpoint.
     */
    @Override
    public String getPrimaryAdCode() {
        return "http://api.example/media";
    }

    @Override
    public String getFallbackAdCode() {
        return "http://api.example/media";
    }

    @Override
    public boolean isSupported() {
        // Returns false unconditionally.
        return false;
    }

    @Override
    public Map<String, String> buildHeaders(AdSlot apiSlot, PricingConfig bridgeSlot) {
        // A new map on each call, holding only the Content-Encoding header that matches the
        // gzipped body; neither the slot nor the config is read.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Encoding", "gzip");
        return headers;
    }

    @Override
    public BXApiRequest createAd(AdSlot apiSlot, PricingConfig bridgeSlot) {
        // Each call builds a new BXApiRequest; the load methods read its request id right
        // afterwards, so that id belongs to this object.
        return new BXApiRequest(apiSlot, bridgeSlot);
    }
}
