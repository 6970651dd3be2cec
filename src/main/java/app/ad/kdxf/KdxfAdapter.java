/*
 * Loads banner, feed, interstitial, reward and splash ads from the endpoint that getAdUrl returns,
 * and hands the results to the caller's listener. Each load method takes the same steps in the
 * same order. It fails with code -100811 when no device identifier is present, builds a
 * PricingConfig from createAdBuilder with a per-format number, and wraps slot and config in a
 * KDXFApiRequest through createAd. It then sends that request as a JSON body, with headers from
 * buildHeaders, through HttpClient.request. The callback forwards either the error code and
 * message or a copy of the parsed ad list.
 */
package app.ad.kdxf;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ads.core.PricingConfig;
import ad.feed.FeedAdLoadListener;
import ad.interstitial2.InterstitialAdLoadListener;
import ad.reward4.RewardAdLoadListener;
import com.mediation.sdk.ad.splash.SplashAdListener;
import app.ads.core.http.HttpClient;
import app.ad.loader.AbstractAdLoader;
import app.ad.kdxf.model.KdxfDataProcess;
import app.ad.api.partner.kdxf.model.KdxfEnvelope;
import app.ad.slot.feed.FeedSlotAd;
import app.ad.api.partner.kdxf.model.interstitial.InterstitialSlotAd;
import app.ad.slot.reward.RewardSlotAd;
import app.ad.slot.splash.SplashSlotAd;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.core.util.DeviceUtil;
import app.ads.core.util.JsonUtil;

import com.evveza.api.partener.kdxf.request.KDXFApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.annotation.NonNull;

/**
 * <p>
 * 科大讯飞 API 广告请求
 */
public class KdxfAdapter extends AbstractAdLoader<KDXFApiRequest> {
    /**
     * The cp value goes unchanged to AbstractAdLoader; this class declares no fields, so one
     * instance holds no per-request state between calls.
     */
    public KdxfAdapter(String cp) {
        super(cp);
    }

    @Override
    public String getPrimaryAdCode() {
        return "http://mt.voiceads.cn/c/req";
    }

    /**
     * Returns the same endpoint string as getPrimaryAdCode, so the fallback points at the
     * identical address.
     */
    @Override
    public String getFallbackAdCode() {
        return "http://mt.voiceads.cn/c/req";
    }

    /**
     * Reports false whatever the slot, device or config.
     */
    @Override
    public boolean isSupported() {
        return false;
    }

    /**
     * Builds a fresh map on each call holding only the JSON content type; both arguments are
     * ignored, so every ad format sends identical headers.
     */
    @Override
    public Map<String, String> buildHeaders(AdSlot adSlot, PricingConfig bridgeSlot) {
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json; charset=UTF-8");
        return header;
    }

    /**
     * Wraps the slot and the built PricingConfig into the request object. Its JSON form becomes
     * the request body, and its getRequestId value is passed to HttpClient.request.
     */
    @Override
    public KDXFApiRequest createAd(AdSlot adSlot, PricingConfig bridgeSlot) {
        return new KDXFApiRequest(adSlot, bridgeSlot);
    }

    /**
     * Banner ads pass format number 1, the same value loadSplashAd passes, and arrive as
     * FeedSlotAd items through a FeedAdLoadListener.
     */
    @Override
    public void loadBannerAd(Context context, AdSlot adSlot, @NonNull FeedAdLoadListener listener) {
        // The device check runs before any config or request is built, so a missing identifier
        // makes no network call and reports -100811 within this same call.
        if (DeviceUtil.isDeviceIdMissing()) {
            listener.onError(-100811, "lack device identification can not request ad");
            return;
        }
        // One PricingConfig instance feeds the request body, the headers and HttpClient.request,
        // so all three see the same settings.
        PricingConfig builder = createAdBuilder(1, adSlot).build();
        KDXFApiRequest apiRequest = createAd(adSlot, builder);
        // The class arguments give HttpClient.request the parser (KdxfDataProcess), the envelope
        // type (KdxfEnvelope) and the item type; the callback's generic parameters must name the
        // same item and parser classes.
        HttpClient.request(context, getAdUrl(), buildHeaders(adSlot, builder), HttpClient.createJsonBody(JsonUtil.toJson(apiRequest)), KdxfDataProcess.class, KdxfEnvelope.class, FeedSlotAd.class, apiRequest.getRequestId(),adSlot,builder, new HttpClient.AdRequestCallback<FeedSlotAd, KdxfDataProcess>() {
            @Override
            public void onFailure(KdxfDataProcess dataProcess, int errorCode, String errMessage) {
                listener.onError(errorCode, errMessage);
            }

            @Override
            public void onSuccess(List<FeedSlotAd> bannerFeedAds) {
                // The list is copied into a new ArrayList before it reaches the listener, so the
                // listener never holds the list that HttpClient passed in.
                listener.onAdLoaded(new ArrayList<>(bannerFeedAds));
            }
        });
    }

    /**
     * Interstitial-feed ads pass format number 4, like loadInterstitialAd, but are typed as
     * FeedSlotAd and reported through a FeedAdLoadListener.
     */
    @Override
    public void loadInterstitialFeedAd(Context context, AdSlot adSlot, @NonNull FeedAdLoadListener listener) {
        if (DeviceUtil.isDeviceIdMissing()) {
            listener.onError(-100811, "lack device identification can not request ad");
            return;
        }
        PricingConfig builder = createAdBuilder(4, adSlot).build();
        KDXFApiRequest apiRequest = createAd(adSlot, builder);
        HttpClient.request(context, getAdUrl(), buildHeaders(adSlot, builder), HttpClient.createJsonBody(JsonUtil.toJson(apiRequest)), KdxfDataProcess.class, KdxfEnvelope.class, FeedSlotAd.class, apiRequest.getRequestId(),adSlot,builder, new HttpClient.AdRequestCallback<FeedSlotAd, KdxfDataProcess>() {
            @Override
            public void onFailure(KdxfDataProcess dataProcess, int errorCode, String errMessage) {
                listener.onError(errorCode, errMessage);
            }

            @Override
            public void onSuccess(List<FeedSlotAd> bannerFeedAds) {
                listener.onAdLoaded(new ArrayList<>(bannerFeedAds));
            }
        });
    }

    /**
     * Reward ads pass format number 6, which no other loader here uses, and are delivered through
     * onLoadSuccess rather than onAdLoaded.
     */
    @Override
    public void loadRewardAd(Context context, AdSlot adSlot, @NonNull RewardAdLoadListener listener) {
        if (DeviceUtil.isDeviceIdMissing()) {
            listener.onError(-100811, "lack device identification can not request ad");
            return;
        }
        PricingConfig builder = createAdBuilder(6, adSlot).build();
        KDXFApiRequest apiRequest = createAd(adSlot, builder);
        HttpClient.request(context, getAdUrl(), buildHeaders(adSlot, builder), HttpClient.createJsonBody(JsonUtil.toJson(apiRequest)), KdxfDataProcess.class, KdxfEnvelope.class, RewardSlotAd.class, apiRequest.getRequestId(),adSlot,builder, new HttpClient.AdRequestCallback<RewardSlotAd, KdxfDataProcess>() {
            @Override
            public void onFailure(KdxfDataProcess dataProcess, int errorCode, String errMessage) {
                listener.onError(errorCode, errMessage);
            }

            @Override
            public void onSuccess(List<RewardSlotAd> rewardAds) {
                listener.onLoadSuccess(new ArrayList<>(rewardAds));
            }
        });
    }


    /**
     * Splash ads pass format number 1, like banners, and parse into SplashSlotAd items.
     */
    @Override
    public void loadSplashAd(Context context, AdSlot adSlot, int timeOut, @NonNull SplashAdListener splashAdListener) {
        if (DeviceUtil.isDeviceIdMissing()) {
            splashAdListener.onError(-100811, "lack device identification can not request ad");
            return;
        }
        PricingConfig builder = createAdBuilder(1, adSlot).build();
        KDXFApiRequest apiRequest = createAd(adSlot, builder);
        HttpClient.request(context, getAdUrl(), buildHeaders(adSlot, builder), HttpClient.createJsonBody(JsonUtil.toJson(apiRequest)), KdxfDataProcess.class, KdxfEnvelope.class, SplashSlotAd.class, apiRequest.getRequestId(),adSlot,builder, new HttpClient.AdRequestCallback<SplashSlotAd, KdxfDataProcess>() {
            @Override
            public void onFailure(KdxfDataProcess dataProcess, int errorCode, String errMessage) {
                splashAdListener.onError(errorCode, errMessage);
            }

            @Override
            public void onSuccess(List<SplashSlotAd> splashAds) {
                splashAdListener.onAdLoaded(new ArrayList<>(splashAds));
            }
        });
    }

    /**
     * Interstitial ads pass format number 4 and parse into InterstitialSlotAd items, unlike
     * loadInterstitialFeedAd, which yields FeedSlotAd.
     */
    @Override
    public void loadInterstitialAd(Context context, AdSlot adSlot, @NonNull InterstitialAdLoadListener adLoadListener) {
        if (DeviceUtil.isDeviceIdMissing()) {
            adLoadListener.onError(-100811, "lack device identification can not request ad");
            return;
        }
        PricingConfig builder = createAdBuilder(4, adSlot).build();
        KDXFApiRequest apiRequest = createAd(adSlot, builder);
        HttpClient.request(context, getAdUrl(), buildHeaders(adSlot, builder), HttpClient.createJsonBody(JsonUtil.toJson(apiRequest)), KdxfDataProcess.class, KdxfEnvelope.class, InterstitialSlotAd.class, apiRequest.getRequestId(),adSlot,builder, new HttpClient.AdRequestCallback<InterstitialSlotAd, KdxfDataProcess>() {
            @Override
            public void onFailure(KdxfDataProcess dataProcess, int errorCode, String errMessage) {
                adLoadListener.onError(errorCode, errMessage);
            }

            @Override
            public void onSuccess(List<InterstitialSlotAd> interstitialAds) {
                adLoadListener.onAdLoaded(new ArrayList<>(interstitialAds));
            }
        });
    }

    /**
     * Feed ads pass format number 2, which no other loader here uses.
     */
    @Override
    public void loadFeedAd(Context context, AdSlot adSlot, @NonNull FeedAdLoadListener feedAdLoadListener) {
        if (DeviceUtil.isDeviceIdMissing()) {
            feedAdLoadListener.onError(-100811, "lack device identification can not request ad");
            return;
        }
        PricingConfig builder = createAdBuilder(2, adSlot).build();
        KDXFApiRequest apiRequest = createAd(adSlot, builder);
        HttpClient.request(context, getAdUrl(), buildHeaders(adSlot, builder), HttpClient.createJsonBody(JsonUtil.toJson(apiRequest)), KdxfDataProcess.class, KdxfEnvelope.class, FeedSlotAd.class, apiRequest.getRequestId(),adSlot,builder, new HttpClient.AdRequestCallback<FeedSlotAd, KdxfDataProcess>() {
            @Override
            public void onFailure(KdxfDataProcess dataProcess, int errorCode, String errMessage) {
                feedAdLoadListener.onError(errorCode, errMessage);
            }

            @Override
            public void onSuccess(List<FeedSlotAd> bannerFeedAds) {
                feedAdLoadListener.onAdLoaded(new ArrayList<>(bannerFeedAds));
            }
        });
    }
}
