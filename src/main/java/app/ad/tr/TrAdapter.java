/*
 * Loads feed, interstitial, reward video and splash ads from the Tr endpoint over HTTP. Every load
 * method follows the same order. It builds a PricingConfig from createAdBuilder with a per-format
 * number. It turns the slot and that config into a TRApiRequest through createAd and serializes
 * the request to JSON. It then hands the URL, headers, body, parser classes and request id to
 * HttpClient.request. The reply is parsed by TrDataProcessor, and an anonymous callback forwards
 * errors unchanged and passes ads to the listener as a fresh list. No state is kept between calls,
 * so each call builds its own request.
 */
package app.ad.tr;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ad.loader.AbstractAdLoader;
import app.ads.core.PricingConfig;

import ad.feed.FeedAdLoadListener;
import ad.interstitial2.InterstitialAdLoadListener;
import ad.reward4.RewardAdLoadListener;

import app.ad.tr.model.TrDataProcessor;
import app.ad.tr.model.nativead.TrNativeAd;
import app.ad.tr.model.interstitial.TrInterstitialAd;
import app.ad.tr.model.rewardvideo.TrRewardVideoAd;
import app.ad.tr.model.splash.TrSplashAd;

import com.evveza.api.partener.tr.request.TRApiRequest;
import com.evveza.api.partener.tr.response.TRApiNativeAdObj;

import app.ad.sdk.base.slot.AdSlot;
import app.ads.core.http.HttpClient;
import com.mediation.sdk.ad.splash.SplashAdListener;
import app.ads.core.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

/**
 * The type argument TRApiRequest fixes what createAd must return.
 */
public class TrAdapter extends AbstractAdLoader<TRApiRequest> {
    public TrAdapter(String adPlatform) {
        super(adPlatform);
    }

    /**
     * Always false for this adapter, whatever slot is involved.
     */
    @Override
    public boolean isSupported() {
        return false;
    }

    /**
     * The load methods below never read this directly; every one of them sends to the inherited
     * resolveAdCode instead.
     */
    @Override
    public String getPrimaryAdCode() {
        return "http://api.tairui-ad.com/ssp/v1/agg";
    }

    /**
     * Second URL offered next to the primary one; here too, the loaders only call resolveAdCode.
     */
    @Override
    public String getFallbackAdCode() {
        return "http://api.tairui-ad.com/ssp/agg/test";
    }

    /**
     * Builds the object that each load method serializes as its body. Its getRequestId value is
     * also passed separately to HttpClient.request.
     */
    @Override
    public TRApiRequest createAd(AdSlot adSlot, PricingConfig pricingConfig) {
        return new TRApiRequest(adSlot, pricingConfig);
    }

    @Override
    public void loadFeedAd(Context activity, AdSlot adSlot, @NonNull FeedAdLoadListener listener) {
        // This class passes 1 for plain feed and for splash. The config must be built first
        // because createAd takes the finished config.
        final PricingConfig pricingConfig = createAdBuilder(1, adSlot).build();
        final TRApiRequest adReq = createAd(adSlot, pricingConfig);
        // The request object itself becomes the JSON body, whereas YoujingAdapter builds its body
        // separately from the request id and slot.
        final String requestBody = JsonUtil.toJson(adReq);

        // After the body come three classes: the one that parses the whole reply, the one for a
        // raw item, and the ad class to produce. The request id, slot and config are passed
        // through after them.
        HttpClient.request(activity, resolveAdCode(), buildHeaders(adSlot, pricingConfig),
                HttpClient.createJsonBody(requestBody),
                TrDataProcessor.class,
                TRApiNativeAdObj.class,
                TrNativeAd.class,
                adReq.getRequestId(), adSlot, pricingConfig,
                new HttpClient.AdRequestCallback<TrNativeAd, TrDataProcessor>() {
                    @Override
                    public void onError(TrDataProcessor dataProcess, int err, String msg) {
                        // The error code and message reach the listener unchanged, and the parser
                        // instance handed to the callback is ignored.
                        listener.onError(err, msg);
                    }

                    @Override
                    public void onSuccess(List<TrNativeAd> ads) {
                        // new ArrayList<>(c) accepts a collection of any subtype, so the copy can
                        // take whatever element type the listener's parameter declares. A null ads
                        // list would throw here.
                        listener.onAdLoaded(new ArrayList<>(ads));
                    }
                });

    }

    @Override
    public void loadInterstitialStyleFeedAd(Context activity, AdSlot adSlot, @NonNull FeedAdLoadListener listener) {
        // Uses the number 4, shared with loadInterstitialAd; apart from that, this method matches
        // loadFeedAd step for step.
        final PricingConfig pricingConfig = createAdBuilder(4, adSlot).build();
        final TRApiRequest adReq = createAd(adSlot, pricingConfig);
        final String requestBody = JsonUtil.toJson(adReq);

        HttpClient.request(activity, resolveAdCode(), buildHeaders(adSlot, pricingConfig),
                HttpClient.createJsonBody(requestBody),
                TrDataProcessor.class,
                TRApiNativeAdObj.class,
                TrNativeAd.class,
                adReq.getRequestId(), adSlot, pricingConfig,
                new HttpClient.AdRequestCallback<TrNativeAd, TrDataProcessor>() {
                    @Override
                    public void onError(TrDataProcessor dataProcess, int err, String msg) {
                        listener.onError(err, msg);
                    }

                    @Override
                    public void onSuccess(List<TrNativeAd> ads) {
                        listener.onAdLoaded(new ArrayList<>(ads));
                    }
                });

    }

    @Override
    public void loadRewardVideoAd(Context activity, AdSlot adSlot, @NonNull RewardAdLoadListener listener) {
        // The number 6 appears only in the reward-video path.
        final PricingConfig pricingConfig = createAdBuilder(6, adSlot).build();
        final TRApiRequest adReq = createAd(adSlot, pricingConfig);
        final String requestBody = JsonUtil.toJson(adReq);

        HttpClient.request(activity, resolveAdCode(), buildHeaders(adSlot, pricingConfig),
                HttpClient.createJsonBody(requestBody),
                TrDataProcessor.class,
                TRApiNativeAdObj.class,
                TrRewardVideoAd.class,
                adReq.getRequestId(), adSlot, pricingConfig,
                new HttpClient.AdRequestCallback<TrRewardVideoAd, TrDataProcessor>() {
                    @Override
                    public void onError(TrDataProcessor dataProcess, int err, String msg) {
                        listener.onError(err, msg);
                    }

                    @Override
                    public void onSuccess(List<TrRewardVideoAd> ads) {
                        // Reward listeners receive ads through onLoadSuccess rather than
                        // onAdLoaded.
                        listener.onLoadSuccess(new ArrayList<>(ads));
                    }
                });

    }

    @Override
    public void loadSplashAd(Context activity, AdSlot adSlot, int fetchDelay,
                     @NonNull SplashAdListener listener) {
        // Splash reuses 1, the same number as loadFeedAd, but asks HttpClient to produce
        // TrSplashAd objects.
        final PricingConfig pricingConfig = createAdBuilder(1, adSlot).build();
        final TRApiRequest adReq = createAd(adSlot, pricingConfig);
        final String requestBody = JsonUtil.toJson(adReq);

        HttpClient.request(activity, resolveAdCode(), buildHeaders(adSlot, pricingConfig),
                HttpClient.createJsonBody(requestBody),
                TrDataProcessor.class,
                TRApiNativeAdObj.class,
                TrSplashAd.class,
                adReq.getRequestId(), adSlot, pricingConfig,
                new HttpClient.AdRequestCallback<TrSplashAd, TrDataProcessor>() {
                    @Override
                    public void onError(TrDataProcessor dataProcess, int err, String msg) {
                        listener.onError(err, msg);
                    }

                    @Override
                    public void onSuccess(List<TrSplashAd> ads) {
                        listener.onAdLoaded(new ArrayList<>(ads));
                    }
                });
    }

    @Override
    public void loadInterstitialAd(Context activity, AdSlot adSlot, @NonNull InterstitialAdLoadListener listener) {
        // Uses the same number 4 as the interstitial-style feed, but asks for TrInterstitialAd
        // instead of TrNativeAd.
        final PricingConfig pricingConfig = createAdBuilder(4, adSlot).build();
        final TRApiRequest adReq = createAd(adSlot, pricingConfig);
        final String requestBody = JsonUtil.toJson(adReq);

        HttpClient.request(activity, resolveAdCode(), buildHeaders(adSlot, pricingConfig),
                HttpClient.createJsonBody(requestBody),
                TrDataProcessor.class,
                TRApiNativeAdObj.class,
                TrInterstitialAd.class,
                adReq.getRequestId(), adSlot, pricingConfig,
                new HttpClient.AdRequestCallback<TrInterstitialAd, TrDataProcessor>() {
                    @Override
                    public void onError(TrDataProcessor dataProcess, int err, String msg) {
                        listener.onError(err, msg);
                    }

                    @Override
                    public void onSuccess(List<TrInterstitialAd> ads) {
                        listener.onAdLoaded(new ArrayList<>(ads));
                    }
                });
    }

    @Override
    public void loadStyleTwoFeedAd(Context activity, AdSlot adSlot, @NonNull FeedAdLoadListener listener) {
        // The number 2 is used only by this style-two feed load, and its results are still
        // TrNativeAd.
        final PricingConfig pricingConfig = createAdBuilder(2, adSlot).build();
        final TRApiRequest adReq = createAd(adSlot, pricingConfig);
        final String requestBody = JsonUtil.toJson(adReq);

        HttpClient.request(activity, resolveAdCode(), buildHeaders(adSlot, pricingConfig),
                HttpClient.createJsonBody(requestBody),
                TrDataProcessor.class,
                TRApiNativeAdObj.class,
                TrNativeAd.class,
                adReq.getRequestId(), adSlot, pricingConfig,
                new HttpClient.AdRequestCallback<TrNativeAd, TrDataProcessor>() {
                    @Override
                    public void onError(TrDataProcessor dataProcess, int err, String msg) {
                        listener.onError(err, msg);
                    }

                    @Override
                    public void onSuccess(List<TrNativeAd> ads) {
                        listener.onAdLoaded(new ArrayList<>(ads));
                    }
                });
    }
}
