/*
 * Loads splash, banner, alternate feed and interstitial ads for one app id. Each load builds a
 * pricing config from the slot, wraps the slot and config in a VendorAdRequest, and hands
 * HttpClient.requestAds the headers, the request, an item class and a fresh request id. The config
 * comes first because both the request and the headers are built from it. An anonymous callback
 * answers the caller's listener, with a list copy on success or just the code and message on
 * failure.
 */
package app.ad.provider.vendorA;

import android.content.Context;

import androidx.annotation.NonNull;

import ad.feed.FeedAdLoadListener;
import ad.interstitial2.InterstitialAdLoadListener;
import com.mediation.sdk.ad.splash.SplashAdListener;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.loader.AbstractAdLoader;
import app.ads.core.http.HttpClient;
import app.ad.provider.vendorA.request.VendorAdRequest;
import app.ad.provider.vendorA.response.VendorAdResult;
import app.ad.provider.vendorA.response.banner.BannerAdItem;
import app.ad.provider.vendorA.response.feed.FeedAdItem;
import app.ad.provider.vendorA.response.splash.SplashAdItem;
import app.ads.core.PricingConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * No fields, so each call builds its own config and request and loads share no state inside this
 * class.
 */
public class VendorAdLoader extends AbstractAdLoader<VendorAdRequest> {

    public VendorAdLoader(String appId) {
        super(appId);
    }

    /**
     * Reports false whatever the slot; none of the load methods here read it.
     */
    @Override
    public boolean isSupported() {
        return false;
    }

    /**
     * Both ad codes are null, and this class never reads them: requestAds takes no ad code, unlike
     * the body-based call in VendorBAdLoader.
     */
    @Override
    public String getFallbackAdCode() {
        return null;
    }

    @Override
    public String getPrimaryAdCode() {
        return null;
    }

    /**
     * A new request per load, tying the slot to the config built for that same load.
     */
    @Override
    public VendorAdRequest createAd(AdSlot adSlot, PricingConfig adBridgeSlot) {
        return new VendorAdRequest(adSlot, adBridgeSlot);
    }

    @Override
    public void loadSplashAd(Context context, AdSlot adSlot, int tolerateTimeout, @NonNull SplashAdListener listener) {

        // Builder type 1 for splash, where banner and alternate feed pass 2 and interstitial
        // passes 4. The config is built before createAd and buildHeaders because both take it.
        PricingConfig adBridgeSlot = createAdBuilder(1, adSlot).build();
        VendorAdRequest request = createAd(adSlot, adBridgeSlot);

        Map<String, String> headers = buildHeaders(adSlot, adBridgeSlot);
        // Generated once per load and sent with the request, so each load carries its own
        // 32-character id.
        String reqId = request.generateRequestId();

        // Splash results are parsed as FeedAdItem entries, the BaseDrawEntity type.
        HttpClient.requestAds(headers, request, FeedAdItem.class, reqId, adSlot, adBridgeSlot,
                new HttpClient.AdRequestCallback<FeedAdItem, VendorAdResult>() {
                    @Override
                    public void onSuccess(List<FeedAdItem> data) {
                        // A new ArrayList, so the listener does not hold the list HttpClient
                        // passed in.
                        listener.onAdLoaded(new ArrayList<>(data));
                    }

                    @Override
                    public void onFailure(VendorAdResult resultChain, int code, String message) {
                        // The result chain is dropped, so the listener sees only the code and
                        // message.
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public void loadBannerAd(Context context, AdSlot adSlot, @NonNull FeedAdLoadListener listener) {
        PricingConfig adBridgeSlot = createAdBuilder(2, adSlot).build();
        VendorAdRequest request = createAd(adSlot, adBridgeSlot);

        Map<String, String> headers = buildHeaders(adSlot, adBridgeSlot);
        String reqId = request.generateRequestId();

        // Builder type 2 with BannerAdItem entries.
        HttpClient.requestAds(headers, request, BannerAdItem.class, reqId, adSlot, adBridgeSlot,
                new HttpClient.AdRequestCallback<BannerAdItem, VendorAdResult>() {
                    @Override
                    public void onSuccess(List<BannerAdItem> data) {
                        listener.onAdLoaded(new ArrayList<>(data));
                    }

                    @Override
                    public void onFailure(VendorAdResult resultChain, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public void loadFeedAdAlt(Context context, AdSlot adSlot, @NonNull FeedAdLoadListener listener) {
        // Identical to loadBannerAd in builder type, item class and callbacks.
        PricingConfig adBridgeSlot = createAdBuilder(2, adSlot).build();
        VendorAdRequest request = createAd(adSlot, adBridgeSlot);

        Map<String, String> headers = buildHeaders(adSlot, adBridgeSlot);
        String reqId = request.generateRequestId();

        HttpClient.requestAds(headers, request, BannerAdItem.class, reqId, adSlot, adBridgeSlot,
                new HttpClient.AdRequestCallback<BannerAdItem, VendorAdResult>() {
                    @Override
                    public void onSuccess(List<BannerAdItem> data) {
                        listener.onAdLoaded(new ArrayList<>(data));
                    }

                    @Override
                    public void onFailure(VendorAdResult resultChain, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public void loadInterstitialAd(Context context, AdSlot adSlot, @NonNull InterstitialAdLoadListener listener) {
        // Builder type 4, with results parsed as SplashAdItem, which extends InterstitialAdImpl.
        PricingConfig adBridgeSlot = createAdBuilder(4, adSlot).build();
        VendorAdRequest request = createAd(adSlot, adBridgeSlot);

        Map<String, String> headers = buildHeaders(adSlot, adBridgeSlot);
        String reqId = request.generateRequestId();

        HttpClient.requestAds(headers, request, SplashAdItem.class, reqId, adSlot, adBridgeSlot,
                new HttpClient.AdRequestCallback<SplashAdItem, VendorAdResult>() {
                    @Override
                    public void onSuccess(List<SplashAdItem> data) {
                        listener.onAdLoaded(new ArrayList<>(data));
                    }

                    @Override
                    public void onFailure(VendorAdResult resultChain, int code, String message) {
                        listener.onError(code, message);
                    }
                });

    }
}
