/*
 * Loads every ad format through one HTTP endpoint. Each load method builds a PricingConfig from
 * the slot with a numeric format code, wraps slot and config in a BidRequest, serializes it to
 * JSON, compresses it and posts it through HttpClient.postAd. The response is parsed into a data
 * class chosen per method. The callback then forwards either a fresh copy of the result list or
 * the error code and message to the caller's listener. The class adds no fields of its own beyond
 * a tag, and each request carries the UUID of its own BidRequest.
 */
package app.ad.price;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ads.core.PricingConfig;
import ad.feed.FeedAdLoadListener;
import ad.interstitial2.InterstitialAdLoadListener;
import ad.reward4.RewardAdLoadListener;
import com.mediation.sdk.ad.splash.SplashAdListener;
import app.ads.core.http.HttpClient;
import app.ad.loader.AbstractAdLoader;
import app.ad.price.request.BidRequest;
import app.sdk.ad.loader.api.response.ErrorData;
import app.sdk.ad.loader.api.response.ProcessResult;
import app.sdk.ad.loader.api.response.banner.BannerAdData;
import app.sdk.ad.loader.api.response.feed.FeedAdData;
import app.sdk.ad.loader.api.response.reward.RewardAdData;
import app.sdk.ad.loader.api.response.video.VideoAdData;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.core.util.JsonUtil;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class AdConfigLoader extends AbstractAdLoader<BidRequest> {

    private static final String TAG = "";
    /**
     * The ad code goes straight to AbstractAdLoader; the load methods later post to getAdCode()
     * from that base class.
     */
    public AdConfigLoader(String adCode) {
        super(adCode);
    }

    /**
     * Reports false to any caller that checks support; none of the load methods here consult it.
     */
    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public String getPrimaryAdCode() {
        return "http://203.0.113.10:7067/app/ad/conf/getApiAd";
    }


    /**
     * No fallback endpoint is provided.
     */
    @Override
    public String getFallbackAdCode() {
        return "";
    }

    /**
     * Only one header is set, and it ignores both the slot and the pricing config; it declares a
     * content encoding because each load method sends a compressed body.
     */
    @Override
    public Map<String, String> buildHeaders(AdSlot s, PricingConfig p) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Encoding", "gzip");
        return headers;
    }

    /**
     * Called once per load, after the pricing config is built, so the new request copies slot
     * fields and gathers device data at that moment.
     */
    @Override
    public BidRequest createAd(AdSlot s, PricingConfig p) {
        return new BidRequest(s, p);

    }


    /**
     * Uses format code 1 and parses each returned item as FeedAdData.
     */
    @Override
    public void loadFeedAd(Context context, AdSlot mAdSlot,@NonNull FeedAdLoadListener listener) {
        PricingConfig p = createAdBuilder(1, mAdSlot).build();
        BidRequest bidRequest = createAd(mAdSlot, p);

        // Order matters: the request is serialized to JSON, then compressed, then wrapped as an
        // OkHttp body, so the body sent is the compressed form.
        RequestBody body = HttpClient.toRequestBody(HttpClient.compress(JsonUtil.toJson(bidRequest)));
        // The request UUID travels with the slot and config, and ProcessResult and ErrorData are
        // passed as the classes for the processing result and the error payload.
        HttpClient.postAd(context, getAdCode(), buildHeaders(mAdSlot, p), body, ProcessResult.class, ErrorData.class, FeedAdData.class, bidRequest.getUuid(), mAdSlot, p, new HttpClient.AdRequestCallback<FeedAdData, ProcessResult>() {

            @Override
            public void onSuccess(List<FeedAdData> dataList) {
                // The list is copied into a new ArrayList, so the listener gets its own list
                // rather than the one handed to onSuccess.
                listener.onAdLoaded(new ArrayList<>(dataList));
            }

            @Override
            public void onError(ProcessResult dataProcess, int code,String message) {
                // Only the code and message reach the listener; the ProcessResult argument is not
                // passed on.
                listener.onError(code,message);
            }

        });
    }

    /**
     * Same flow as loadFeedAd but with format code 4; results are still parsed as FeedAdData.
     */
    @Override
    public void loadBannerAd(Context context, AdSlot mAdSlot, @NonNull FeedAdLoadListener listener) {
        PricingConfig p = createAdBuilder(4, mAdSlot).build();
        BidRequest bidRequest = createAd(mAdSlot, p);
        RequestBody body = HttpClient.toRequestBody(HttpClient.compress(JsonUtil.toJson(bidRequest)));
        HttpClient.postAd(context, getAdCode(), buildHeaders(mAdSlot, p), body, ProcessResult.class, ErrorData.class, FeedAdData.class, bidRequest.getUuid(), mAdSlot, p, new HttpClient.AdRequestCallback<FeedAdData, ProcessResult>() {
            @Override
            public void onSuccess(List<FeedAdData> dataList) {
                listener.onAdLoaded(new ArrayList<>(dataList));
            }

            @Override
            public void onError(ProcessResult dataProcess, int code,String message) {
                listener.onError(code,message);
                String logMessage = "onFailure code: " + code + " message：" + message;
            }


        });
    }

    /**
     * Format code 6; the response is parsed as VideoAdData and delivered through onLoadSuccess
     * rather than onAdLoaded.
     */
    @Override
    public void loadRewardAd(Context context, AdSlot mAdSlot, @NonNull RewardAdLoadListener listener) {
        PricingConfig p = createAdBuilder(6, mAdSlot).build();
        BidRequest bidRequest = createAd(mAdSlot, p);
        RequestBody body = HttpClient.toRequestBody(HttpClient.compress(JsonUtil.toJson(bidRequest)));
        HttpClient.postAd(context, getAdCode(), buildHeaders(mAdSlot, p), body, ProcessResult.class, ErrorData.class, VideoAdData.class, bidRequest.getUuid(), mAdSlot, p, new HttpClient.AdRequestCallback<VideoAdData, ProcessResult>() {

            @Override
            public void onSuccess(List<VideoAdData> dataList) {
                listener.onLoadSuccess(new ArrayList<>(dataList));
            }

            @Override
            public void onError(ProcessResult dataProcess,int code,String message) {
                listener.onError(code,message);
            }

        });
    }

    /**
     * Sends format code 1 and parses the response as RewardAdData.
     */
    @Override
    public void loadSplashAd(Context context, AdSlot mAdSlot, int timeout, @Nullable SplashAdListener listener) {
        PricingConfig p = createAdBuilder(1, mAdSlot).build();
        BidRequest bidRequest = createAd(mAdSlot, p);

        RequestBody body = HttpClient.toRequestBody(HttpClient.compress(JsonUtil.toJson(bidRequest)));
        HttpClient.postAd(context, getAdCode(), buildHeaders(mAdSlot, p), body, ProcessResult.class, ErrorData.class, RewardAdData.class, bidRequest.getUuid(), mAdSlot, p, new HttpClient.AdRequestCallback<RewardAdData, ProcessResult>() {
            @Override
            public void onSuccess(List<RewardAdData> dataList) {
                // The listener is nullable, so results and errors are dropped when none was given.
                if (listener != null) {
                    listener.onAdLoaded(new ArrayList<>(dataList));
                }
            }

            @Override
            public void onError(ProcessResult dataProcess,int code,String message) {
                if (listener != null) {
                    listener.onError(code,message);
                }
            }


        });
    }

    /**
     * Overload for an InterstitialAdLoadListener: format code 4, with results parsed as
     * BannerAdData.
     */
    @Override
    public void loadInterstitialAd(Context context, AdSlot mAdSlot, @NonNull InterstitialAdLoadListener listener) {
        PricingConfig p = createAdBuilder(4, mAdSlot).build();
        BidRequest bidRequest = createAd(mAdSlot, p);
        RequestBody body = HttpClient.toRequestBody(HttpClient.compress(JsonUtil.toJson(bidRequest)));
        HttpClient.postAd(context, getAdCode(), buildHeaders(mAdSlot, p), body, ProcessResult.class, ErrorData.class, BannerAdData.class, bidRequest.getUuid(), mAdSlot, p, new HttpClient.AdRequestCallback<BannerAdData, ProcessResult>() {

            @Override
            public void onSuccess(List<BannerAdData> dataList) {
                listener.onAdLoaded(new ArrayList<>(dataList));
            }

            @Override
            public void onError(ProcessResult dataProcess,int code,String message) {

                listener.onError(code,message);
            }


        });
    }

    /**
     * Overload for a FeedAdLoadListener: format code 2, with results parsed as FeedAdData; a null
     * listener makes both callbacks do nothing.
     */
    @Override
    public void loadInterstitialAd(Context context, AdSlot mAdSlot, @Nullable FeedAdLoadListener listener) {
        PricingConfig p = createAdBuilder(2, mAdSlot).build();
        BidRequest bidRequest = createAd(mAdSlot, p);
        RequestBody body = HttpClient.toRequestBody(HttpClient.compress(JsonUtil.toJson(bidRequest)));
        HttpClient.postAd(context, getAdCode(), buildHeaders(mAdSlot, p), body, ProcessResult.class, ErrorData.class, FeedAdData.class, bidRequest.getUuid(), mAdSlot, p, new HttpClient.AdRequestCallback<FeedAdData, ProcessResult>() {
            @Override
            public void onSuccess(List<FeedAdData> dataList) {
                if (listener != null) {
                    listener.onAdLoaded(new ArrayList<>(dataList));
                }
            }

            @Override
            public void onError(ProcessResult dataProcess,int code,String message) {
                if (listener != null) {
                    listener.onError(code,message);
                }
                String logMessage = "onFailure code: " + code + " message：" + message;
            }

        });
    }
}
