/*
 * Loads JD ads of five kinds (feed, banner, splash, draw, native) through one shared flow. Each
 * load method first rejects the call with code -100811 when the device identifier is missing. It
 * then builds a pricing config through buildBridge with a type code, wraps the slot and config in
 * an AdRequest, gzips the serialized TgSsp request and posts it through HttpClient with the gzip
 * headers. The response is parsed as AdResponse into the item class for that kind, and results or
 * errors are passed straight to the caller's listener.
 */
package app.ad.loader2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evveza.api.partener.jd.response.JDApiNativeAdObj;

import app.ads.core.PricingConfig;
import ad.feed.FeedAdLoadListener;
import ad.interstitial2.InterstitialAdLoadListener;
import com.mediation.sdk.ad.splash.SplashAdListener;
import app.ads.core.http.HttpClient;
import app.ad.loader.AbstractAdLoader;
import app.ad.loader.request.AdRequest;
import app.ad.loader.request.JdRequestBuilder;
import app.ads.core.partner.jd.response.AdResponse;
import app.ads.core.partner.jd.response.draw.DrawAdItem;
import app.ads.core.partner.jd.response.feed.FeedAdItem;
import app.ads.core.partner.jd.response.splash.SplashAdItem;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.core.util.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import androidx.annotation.NonNull;

public class JdAdLoader extends AbstractAdLoader<AdRequest> {
    public JdAdLoader(String cpName) {
        super(cpName);
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    /**
     * Primary and fallback return the same endpoint, so whichever one resolveAdCode picks,
     * requests reach the same address.
     */
    @Override
    public String getPrimaryAdCode() {
        return "https://open-rmp.jd.com/open_api/2.0/rmp/device/res_pos_show";
    }

    @Override
    public String getFallbackAdCode() {
        return "https://open-rmp.jd.com/open_api/2.0/rmp/device/res_pos_show";
    }

    @Override
    public AdRequest createAd(AdSlot adSlot, PricingConfig bridgeSlot) {
        return new AdRequest(adSlot, bridgeSlot);
    }

    /**
     * The headers do not depend on the slot or the config; Content-Encoding gzip must match the
     * body, which every load method compresses with HttpClient.gzip before sending.
     */
    @Override
    public Map<String, String> buildHeaders(AdSlot apiSlot, PricingConfig bridgeSlot) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Encoding", "gzip");
        headers.put("Content-Type", "application/octet-stream");
        return headers;
    }

    @Override
    public void loadFeedAds(Context context, AdSlot adSlot, @NonNull FeedAdLoadListener listener) {
        // The identifier check runs before any request object is built, so a device without an
        // identifier fails synchronously through onError and nothing is sent.
        if (DeviceUtil.isDeviceIdMissing()) {
            String errMsg = "lack device identification can not request ad";
            listener.onError(-100811, errMsg);
            return;
        }
        // Feed uses bridge type code 1, the same code as splash; banner and draw use 4, and native
        // uses 2.
        PricingConfig bridgeSlot = buildBridge(1, adSlot).getBridgeSlot();

        AdRequest requestAd = createAd(adSlot, bridgeSlot);

        //byte[]--->gzip压缩--->byte[]--->RequestBody
        RequestBody requestBody = HttpClient.toRequestBody(HttpClient.gzip(JdRequestBuilder.buildRequestBytes(adSlot)));

        // The request body is built from adSlot alone, so bridgeSlot reaches the headers and the
        // HTTP client call but never the bytes that are sent; items are parsed as FeedAdItem.
        HttpClient.request(context, resolveAdCode(), buildHeaders(adSlot, bridgeSlot), requestBody, AdResponse.class, JDApiNativeAdObj.class,
                FeedAdItem.class, requestAd.getRequestPath(), adSlot, bridgeSlot,
                new HttpClient.AdRequestCallback<FeedAdItem, AdResponse>() {
                    @Override
                    public void onFailure(AdResponse dataProcess, int code, String msg) {
                        listener.onError(code, msg);
                    }

                    @Override
                    public void onSuccess(List<FeedAdItem> succeedAds) {
                        // The success list is copied into a new ArrayList before it reaches the
                        // listener.
                        listener.onAdLoaded(new ArrayList<>(succeedAds));
                    }
                });
    }

    @Override
    public void loadBannerAds(Context context, AdSlot adSlot, @NonNull FeedAdLoadListener listener) {
        if (DeviceUtil.isDeviceIdMissing()) {
            String errMsg = "lack device identification can not request ad";
            listener.onError(-100811, errMsg);
            return;
        }
        // Banner requests reuse the feed callback shape and FeedAdItem parsing, but take bridge
        // type 4.
        PricingConfig bridgeSlot = buildBridge(4, adSlot).getBridgeSlot();

        AdRequest requestAd = createAd(adSlot, bridgeSlot);

        //byte[]--->gzip压缩--->byte[]--->RequestBody
        RequestBody requestBody = HttpClient.toRequestBody(HttpClient.gzip(JdRequestBuilder.buildRequestBytes(adSlot)));

        HttpClient.request(context, resolveAdCode(), buildHeaders(adSlot, bridgeSlot), requestBody, AdResponse.class, JDApiNativeAdObj.class,
                FeedAdItem.class, requestAd.getRequestPath(), adSlot, bridgeSlot,
                new HttpClient.AdRequestCallback<FeedAdItem, AdResponse>() {
                    @Override
                    public void onFailure(AdResponse dataProcess, int code, String msg) {
                        listener.onError(code, msg);
                    }

                    @Override
                    public void onSuccess(List<FeedAdItem> succeedAds) {
                        listener.onAdLoaded(new ArrayList<>(succeedAds));
                    }
                });
    }

    @Override
    public void loadSplashAds(Context context, AdSlot adSlot, int timeOut, @NonNull SplashAdListener listener) {
        if (DeviceUtil.isDeviceIdMissing()) {
            String errMsg = "lack device identification can not request ad";
            listener.onError(-100811, errMsg);
            return;
        }
        // Splash shares bridge type 1 with feed; only the item class, SplashAdItem, and the
        // listener type differ.
        PricingConfig bridgeSlot = buildBridge(1, adSlot).getBridgeSlot();

        AdRequest requestAd = createAd(adSlot, bridgeSlot);

        //byte[]--->gzip压缩--->byte[]--->RequestBody
        RequestBody requestBody = HttpClient.toRequestBody(HttpClient.gzip(JdRequestBuilder.buildRequestBytes(adSlot)));

        HttpClient.request(context, resolveAdCode(), buildHeaders(adSlot, bridgeSlot), requestBody, AdResponse.class, JDApiNativeAdObj.class,
                SplashAdItem.class, requestAd.getRequestPath(), adSlot, bridgeSlot,
                new HttpClient.AdRequestCallback<SplashAdItem, AdResponse>() {
                    @Override
                    public void onFailure(AdResponse dataProcess, int code, String msg) {
                        listener.onError(code, msg);
                    }

                    @Override
                    public void onSuccess(List<SplashAdItem> succeedAds) {
                        listener.onAdLoaded(new ArrayList<>(succeedAds));
                    }
                });
    }

    @Override
    public void loadDrawAds(Context context, AdSlot adSlot, @NonNull InterstitialAdLoadListener listener) {
        if (DeviceUtil.isDeviceIdMissing()) {
            String errMsg = "lack device identification can not request ad";
            listener.onError(-100811, errMsg);
            return;
        }
        // Draw results are reported through an InterstitialAdLoadListener and parsed as
        // DrawAdItem, with bridge type 4 as in banner.
        PricingConfig bridgeSlot = buildBridge(4, adSlot).getBridgeSlot();

        AdRequest requestAd = createAd(adSlot, bridgeSlot);

        //byte[]--->gzip压缩--->byte[]--->RequestBody
        RequestBody requestBody = HttpClient.toRequestBody(HttpClient.gzip(JdRequestBuilder.buildRequestBytes(adSlot)));

        HttpClient.request(context, resolveAdCode(), buildHeaders(adSlot, bridgeSlot), requestBody, AdResponse.class, JDApiNativeAdObj.class,
                DrawAdItem.class, requestAd.getRequestPath(), adSlot, bridgeSlot,
                new HttpClient.AdRequestCallback<DrawAdItem, AdResponse>() {
                    @Override
                    public void onFailure(AdResponse dataProcess, int code, String msg) {
                        listener.onError(code, msg);
                    }

                    @Override
                    public void onSuccess(List<DrawAdItem> succeedAds) {
                        listener.onAdLoaded(new ArrayList<>(succeedAds));
                    }
                });
    }

    @Override
    public void loadNativeAds(Context context, AdSlot adSlot, @NonNull FeedAdLoadListener listener) {
        if (DeviceUtil.isDeviceIdMissing()) {
            String errMsg = "lack device identification can not request ad";
            listener.onError(-100811, errMsg);
            return;
        }
        // Native is the only kind that uses bridge type 2; otherwise it follows the feed flow,
        // including FeedAdItem parsing.
        PricingConfig bridgeSlot = buildBridge(2, adSlot).getBridgeSlot();

        AdRequest requestAd = createAd(adSlot, bridgeSlot);

        //byte[]--->gzip压缩--->byte[]--->RequestBody
        RequestBody requestBody = HttpClient.toRequestBody(HttpClient.gzip(JdRequestBuilder.buildRequestBytes(adSlot)));

        HttpClient.request(context, resolveAdCode(), buildHeaders(adSlot, bridgeSlot), requestBody, AdResponse.class, JDApiNativeAdObj.class,
                FeedAdItem.class, requestAd.getRequestPath(), adSlot, bridgeSlot,
                new HttpClient.AdRequestCallback<FeedAdItem, AdResponse>() {
                    @Override
                    public void onFailure(AdResponse dataProcess, int code, String msg) {
                        listener.onError(code, msg);
                    }

                    @Override
                    public void onSuccess(List<FeedAdItem> succeedAds) {
                        listener.onAdLoaded(new ArrayList<>(succeedAds));
                    }
                });
    }
}
