/*
 * Loads feed, splash, banner, alternate feed and interstitial ads by sending a VendorBAdRequest as
 * a JSON body to the ad code from resolveAdCode, with a user-agent header. Each load builds a
 * pricing config from the slot, then the request, then the headers. It passes
 * HttpClient.requestAdsWithBody the result, info and item classes plus a fresh request id. Feed,
 * banner and interstitial loads first bump a counter field and pass it to the builder, so counts
 * persist across calls, while splash loads keep none. Success copies the item list to the
 * listener, and failure passes only the code and message.
 */
package app.ad.provider.vendorB;

import android.content.Context;

import androidx.annotation.NonNull;

import ad.feed.FeedAdLoadListener;
import ad.interstitial2.InterstitialAdLoadListener;
import com.mediation.sdk.ad.splash.SplashAdListener;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.loader.AbstractAdLoader;
import app.ad.provider.vendorA.response.feed.FeedAdItem;
import app.ad.provider.vendorA.response.banner.BannerAdItem;
import app.ad.provider.vendorA.response.splash.SplashAdItem;
import app.ads.core.http.HttpClient;
import app.ad.mediation.provider.vendorB.request.VendorBAdRequest;
import app.ad.mediation.provider.vendorB.response.VendorBAdInfo;
import app.ad.mediation.provider.vendorB.response.VendorBAdResult;
import app.ads.core.util.DeviceIds;
import app.ads.core.util.JsonUtil;
import app.ads.core.PricingConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.annotation.NonNull;

/**
 * One instance counts every load made through it, and nothing here resets the counters.
 */
public class VendorBAdLoader extends AbstractAdLoader<VendorBAdRequest> {
    // Request counters handed to the slot builder; feed and alternate feed share one
    public int feedRequestCount = 0;
    /**
     * Counts banner loads only.
     */
    public int bannerRequestCount = 0;
    /**
     * Incremented only by loadInterstitialAd; loadSplashAd does not touch it.
     */
    public int splashRequestCount = 0;

    public VendorBAdLoader(String appId) {
        super(appId);
    }

    @Override
    public boolean isSupported() {
        // Reports false, and no load method here checks it.
        return false;
    }

    @Override
    public String getFallbackAdCode() {
        // Returns the same endpoint as getPrimaryAdCode.
        return "https://api.lenovomm.com/ad/zui/request.do";
    }

    @Override
    public String getPrimaryAdCode() {
        return "https://api.lenovomm.com/ad/zui/request.do";
    }

    @Override
    public Map<String, String> buildHeaders(AdSlot adSlot, PricingConfig adBridgeSlot) {
        // A new map per call holding only the user agent; this override supplies the headers for
        // every load here.
        Map<String, String> headers = new HashMap<>();
        headers.put("user-agent", DeviceIds.getUserAgent());
        return headers;
    }

    @Override
    public VendorBAdRequest createAd(AdSlot adSlot, PricingConfig adBridgeSlot) {
        // A new request per load, whose JSON form becomes the request body.
        return new VendorBAdRequest(adSlot, adBridgeSlot);
    }

    @Override
    public void loadFeedAd(Context context, AdSlot adSlot, @NonNull FeedAdLoadListener listener) {
        // Incremented before the build, so the first feed load passes 1 and an alternate feed load
        // after it passes 2.
        feedRequestCount++;
        // Builder type 4 with BannerAdItem results; interstitials use type 4 as well.
        PricingConfig adBridgeSlot = createAdBuilder(4, adSlot)
                .setRequestCount(feedRequestCount)
                .build();

        VendorBAdRequest request = createAd(adSlot, adBridgeSlot);

        String adCode = resolveAdCode();
        Map<String, String> headers = buildHeaders(adSlot, adBridgeSlot);

        // The request is serialised by JsonUtil and wrapped by buildRequestBody. VendorBAdResult,
        // VendorBAdInfo and BannerAdItem go in as the result class, the info class and the entry
        // type the listener receives.
        HttpClient.requestAdsWithBody(context, adCode, headers, HttpClient.buildRequestBody(JsonUtil.toJson(request)), VendorBAdResult.class,
                VendorBAdInfo.class, BannerAdItem.class, request.generateRequestId(), adSlot, adBridgeSlot,
                new HttpClient.AdRequestCallback<BannerAdItem, VendorBAdResult>() {
                    @Override
                    public void onSuccess(List<BannerAdItem> data) {
                        // A new ArrayList, so the listener does not hold the list HttpClient
                        // passed in.
                        listener.onAdLoaded(new ArrayList<>(data));
                    }

                    @Override
                    public void onFailure(VendorBAdResult resultChain, int code, String message) {
                        // The result chain is dropped here, as in every load.
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public void loadSplashAd(Context context, AdSlot adSlot, int tolerateTimeout, @NonNull SplashAdListener listener) {
        // No counter: splash loads build with type 1 and make no setRequestCount call.
        PricingConfig adBridgeSlot = createAdBuilder(1, adSlot).build();
        VendorBAdRequest request = createAd(adSlot, adBridgeSlot);

        String adCode = resolveAdCode();
        Map<String, String> headers = buildHeaders(adSlot, adBridgeSlot);

        // Splash results are FeedAdItem entries, the BaseDrawEntity type.
        HttpClient.requestAdsWithBody(context, adCode, headers, HttpClient.buildRequestBody(JsonUtil.toJson(request)), VendorBAdResult.class,
                VendorBAdInfo.class, FeedAdItem.class, request.generateRequestId(), adSlot, adBridgeSlot,
                new HttpClient.AdRequestCallback<FeedAdItem, VendorBAdResult>() {
                    @Override
                    public void onSuccess(List<FeedAdItem> data) {
                        listener.onAdLoaded(new ArrayList<>(data));
                    }

                    @Override
                    public void onFailure(VendorBAdResult resultChain, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public void loadBannerAd(Context context, AdSlot adSlot, @NonNull FeedAdLoadListener listener) {
        // Kept apart from the feed count, so a first banner load passes 1 even after several feed
        // loads.
        bannerRequestCount++;
        // Type 1, the same builder type as splash.
        PricingConfig adBridgeSlot = createAdBuilder(1, adSlot)
                .setRequestCount(bannerRequestCount)
                .build();

        VendorBAdRequest request = createAd(adSlot, adBridgeSlot);

        String adCode = resolveAdCode();
        Map<String, String> headers = buildHeaders(adSlot, adBridgeSlot);

        HttpClient.requestAdsWithBody(context, adCode, headers, HttpClient.buildRequestBody(JsonUtil.toJson(request)), VendorBAdResult.class,
                VendorBAdInfo.class, BannerAdItem.class, request.generateRequestId(), adSlot, adBridgeSlot,
                new HttpClient.AdRequestCallback<BannerAdItem, VendorBAdResult>() {
                    @Override
                    public void onSuccess(List<BannerAdItem> data) {
                        listener.onAdLoaded(new ArrayList<>(data));
                    }

                    @Override
                    public void onFailure(VendorBAdResult resultChain, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public void loadFeedAdAlt(Context context, AdSlot adSlot, @NonNull FeedAdLoadListener listener) {
        // Shares feedRequestCount with loadFeedAd, so alternating the two passes 1, 2, 3 across
        // both.
        feedRequestCount++;
        // Type 2 here where loadFeedAd uses 4; both ask for BannerAdItem entries.
        PricingConfig adBridgeSlot = createAdBuilder(2, adSlot)
                .setRequestCount(feedRequestCount)
                .build();

        VendorBAdRequest request = createAd(adSlot, adBridgeSlot);

        String adCode = resolveAdCode();
        Map<String, String> headers = buildHeaders(adSlot, adBridgeSlot);

        HttpClient.requestAdsWithBody(context, adCode, headers, HttpClient.buildRequestBody(JsonUtil.toJson(request)), VendorBAdResult.class,
                VendorBAdInfo.class, BannerAdItem.class, request.generateRequestId(), adSlot, adBridgeSlot,
                new HttpClient.AdRequestCallback<BannerAdItem, VendorBAdResult>() {
                    @Override
                    public void onSuccess(List<BannerAdItem> data) {
                        listener.onAdLoaded(new ArrayList<>(data));
                    }

                    @Override
                    public void onFailure(VendorBAdResult resultChain, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public void loadInterstitialAd(Context context, AdSlot adSlot, @NonNull InterstitialAdLoadListener listener) {
        // Three interstitial loads in a row pass 1, 2 and 3.
        splashRequestCount++;
        PricingConfig adBridgeSlot = createAdBuilder(4, adSlot)
                .setRequestCount(splashRequestCount)
                .build();

        VendorBAdRequest request = createAd(adSlot, adBridgeSlot);

        String adCode = resolveAdCode();
        Map<String, String> headers = buildHeaders(adSlot, adBridgeSlot);

        // Interstitial results are SplashAdItem, which extends InterstitialAdImpl.
        HttpClient.requestAdsWithBody(context, adCode, headers, HttpClient.buildRequestBody(JsonUtil.toJson(request)), VendorBAdResult.class,
                VendorBAdInfo.class, SplashAdItem.class, request.generateRequestId(), adSlot, adBridgeSlot,
                new HttpClient.AdRequestCallback<SplashAdItem, VendorBAdResult>() {
                    @Override
                    public void onSuccess(List<SplashAdItem> data) {
                        listener.onAdLoaded(new ArrayList<>(data));
                    }

                    @Override
                    public void onFailure(VendorBAdResult resultChain, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }
}
