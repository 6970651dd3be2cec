/*
 * Loads feed, interstitial, reward video and splash ads from the Youjing endpoint. Each load
 * method first checks DeviceUtil.isDeviceIdMissing; if the id is missing, it reports error -100811
 * to the listener and returns without any network call. Otherwise it builds a PricingConfig with a
 * per-format number and creates a YoujingRequest through createAd. It then builds the body with
 * YoujingRequestFactory.buildJson from the request id and slot, and passes it to
 * HttpClient.request together with YoujingDataProcessor and the ad class to produce. The callback
 * forwards errors as given and delivers ads as a fresh list, and nothing is kept between calls.
 */
package app.ad.youjing;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ad.loader.AbstractAdLoader;
import app.ads.core.PricingConfig;

import ad.feed.FeedAdLoadListener;
import ad.interstitial2.InterstitialAdLoadListener;
import ad.reward4.RewardAdLoadListener;

import app.ad.sdk.base.slot.AdSlot;
import app.ads.core.http.HttpClient;
import app.ad.sdk.loader.youjing.request.YoujingRequest;
import app.ad.sdk.loader.youjing.request.YoujingRequestFactory;
import app.ad.sdk.loader.youjing.response.YoujingDataProcessor;
import app.ad.sdk.loader.youjing.response.YoujingResponse;
import app.ad.sdk.loader.youjing.response.nativead.YoujingNativeAd;
import app.ad.sdk.loader.youjing.response.interstitial.YoujingInterstitialAd;
import app.ad.sdk.loader.youjing.response.rewardvideo.YoujingRewardVideoAd;
import app.ad.sdk.loader.youjing.response.splash.YoujingSplashAd;
import com.mediation.sdk.ad.splash.SplashAdListener;
import app.ads.core.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import androidx.annotation.NonNull;

/**
 * The type argument YoujingRequest fixes what createAd, at the end of the class, must return.
 */
public class YoujingAdapter extends AbstractAdLoader<YoujingRequest> {
    public YoujingAdapter(String adPlatform) {
        super(adPlatform);
    }

    /**
     * Always false for this adapter, as in TrAdapter.
     */
    @Override
    public boolean isSupported() {
        return false;
    }

    /**
     * The loaders never read this directly; all six send to the inherited resolveAdCode.
     */
    @Override
    public String getPrimaryAdCode() {
        return "http://i.youjingnetwork.com/a/pb";
    }

    /**
     * Second URL offered next to the primary one; here too, only resolveAdCode is called by the
     * load methods.
     */
    @Override
    public String getFallbackAdCode() {
        return "http://t.youjingnetwork.com/a/pb";
    }

    @Override
    public void loadFeedAd(Context activity, AdSlot adSlot, @NonNull FeedAdLoadListener listener) {
        // Checked before any pricing config or request object is built, so a device without an id
        // costs no work beyond this check.
        if (DeviceUtil.isDeviceIdMissing()) {
            // The error reaches the listener during this call, before the method returns. All six
            // load methods use this same code and message.
            listener.onError(-100811, "lack device identification can not request ad");
            return;
        }

        // The number 1 matches what TrAdapter passes for plain feed. The config also goes to
        // buildHeaders and to HttpClient.request.
        final PricingConfig pricingConfig = createAdBuilder(1, adSlot).build();
        // Only the request id of this object is used; the object itself is never serialized into
        // the body.
        final YoujingRequest adReq = createAd(adSlot, pricingConfig);
        // The body is built from the request id and slot by YoujingRequestFactory.buildJson and
        // wrapped with HttpClient.createBody, not createJsonBody as in TrAdapter.
        final RequestBody body = HttpClient.createBody(YoujingRequestFactory.buildJson(adReq.getRequestId(), adSlot));

        // The same request id goes into both the body and this call, so the two always carry the
        // same value.
        HttpClient.request(activity, resolveAdCode(), buildHeaders(adSlot, pricingConfig),
                body,
                YoujingDataProcessor.class,
                YoujingResponse.class,
                YoujingNativeAd.class,
                adReq.getRequestId(), adSlot, pricingConfig,
                new HttpClient.AdRequestCallback<YoujingNativeAd, YoujingDataProcessor>() {
                    @Override
                    public void onError(YoujingDataProcessor dataProcess, int err, String msg) {
                        // The error code and message pass through unchanged, and the parser
                        // instance is ignored.
                        listener.onError(err, msg);
                    }

                    @Override
                    public void onSuccess(List<YoujingNativeAd> ads) {
                        // Copies into a new list whose element type is inferred from the
                        // listener's parameter. A null ads list would throw here.
                        listener.onAdLoaded(new ArrayList<>(ads));
                    }
                });
    }

    @Override
    public void loadInterstitialStyleFeedAd(Context activity, AdSlot adSlot, @NonNull FeedAdLoadListener listener) {
        // Same device check and error as loadFeedAd, so this format also never reaches the network
        // without an id.
        if (DeviceUtil.isDeviceIdMissing()) {
            listener.onError(-100811, "lack device identification can not request ad");
            return;
        }

        // Uses the number 4, shared with loadInterstitialAd, but still produces YoujingNativeAd
        // objects because this is a feed-style load.
        final PricingConfig pricingConfig = createAdBuilder(4, adSlot).build();
        final YoujingRequest adReq = createAd(adSlot, pricingConfig);
        final RequestBody body = HttpClient.createBody(YoujingRequestFactory.buildJson(adReq.getRequestId(), adSlot));

        HttpClient.request(activity, resolveAdCode(), buildHeaders(adSlot, pricingConfig),
                body,
                YoujingDataProcessor.class,
                YoujingResponse.class,
                YoujingNativeAd.class,
                adReq.getRequestId(), adSlot, pricingConfig,
                new HttpClient.AdRequestCallback<YoujingNativeAd, YoujingDataProcessor>() {
                    @Override
                    public void onError(YoujingDataProcessor dataProcess, int err, String msg) {
                        listener.onError(err, msg);
                    }

                    @Override
                    public void onSuccess(List<YoujingNativeAd> ads) {
                        listener.onAdLoaded(new ArrayList<>(ads));
                    }
                });
    }

    @Override
    public void loadRewardVideoAd(Context activity, AdSlot adSlot, @NonNull RewardAdLoadListener listener) {
        // Same early exit as the other formats; the reward listener's onError receives the code.
        if (DeviceUtil.isDeviceIdMissing()) {
            listener.onError(-100811, "lack device identification can not request ad");
            return;
        }

        // The number 6 appears only in the reward-video path, as in TrAdapter.
        final PricingConfig pricingConfig = createAdBuilder(6, adSlot).build();
        final YoujingRequest adReq = createAd(adSlot, pricingConfig);
        final RequestBody body = HttpClient.createBody(YoujingRequestFactory.buildJson(adReq.getRequestId(), adSlot));

        HttpClient.request(activity, resolveAdCode(), buildHeaders(adSlot, pricingConfig),
                body,
                YoujingDataProcessor.class,
                YoujingResponse.class,
                YoujingRewardVideoAd.class,
                adReq.getRequestId(), adSlot, pricingConfig,
                new HttpClient.AdRequestCallback<YoujingRewardVideoAd, YoujingDataProcessor>() {
                    @Override
                    public void onError(YoujingDataProcessor dataProcess, int err, String msg) {
                        listener.onError(err, msg);
                    }

                    @Override
                    public void onSuccess(List<YoujingRewardVideoAd> ads) {
                        // Reward listeners receive ads through onLoadSuccess, not onAdLoaded.
                        listener.onLoadSuccess(new ArrayList<>(ads));
                    }
                });
    }

    @Override
    public void loadSplashAd(Context activity, AdSlot adSlot, int fetchDelay,
                     @NonNull SplashAdListener listener) {
        // A splash load is also refused without a device id, before any request is built.
        if (DeviceUtil.isDeviceIdMissing()) {
            listener.onError(-100811, "lack device identification can not request ad");
            return;
        }

        // Splash reuses 1, the same number as the feed load, but asks HttpClient for
        // YoujingSplashAd objects.
        final PricingConfig pricingConfig = createAdBuilder(1, adSlot).build();
        final YoujingRequest adReq = createAd(adSlot, pricingConfig);
        final RequestBody body = HttpClient.createBody(YoujingRequestFactory.buildJson(adReq.getRequestId(), adSlot));

        HttpClient.request(activity, resolveAdCode(), buildHeaders(adSlot, pricingConfig),
                body,
                YoujingDataProcessor.class,
                YoujingResponse.class,
                YoujingSplashAd.class,
                adReq.getRequestId(), adSlot, pricingConfig,
                new HttpClient.AdRequestCallback<YoujingSplashAd, YoujingDataProcessor>() {
                    @Override
                    public void onError(YoujingDataProcessor dataProcess, int err, String msg) {
                        listener.onError(err, msg);
                    }

                    @Override
                    public void onSuccess(List<YoujingSplashAd> ads) {
                        listener.onAdLoaded(new ArrayList<>(ads));
                    }
                });
    }

    @Override
    public void loadInterstitialAd(Context activity, AdSlot adSlot, @NonNull InterstitialAdLoadListener listener) {
        if (DeviceUtil.isDeviceIdMissing()) {
            listener.onError(-100811, "lack device identification can not request ad");
            return;
        }

        // Uses the same number 4 as the interstitial-style feed; only the produced class,
        // YoujingInterstitialAd, differs.
        final PricingConfig pricingConfig = createAdBuilder(4, adSlot).build();
        final YoujingRequest adReq = createAd(adSlot, pricingConfig);
        final RequestBody body = HttpClient.createBody(YoujingRequestFactory.buildJson(adReq.getRequestId(), adSlot));

        HttpClient.request(activity, resolveAdCode(), buildHeaders(adSlot, pricingConfig),
                body,
                YoujingDataProcessor.class,
                YoujingResponse.class,
                YoujingInterstitialAd.class,
                adReq.getRequestId(), adSlot, pricingConfig,
                new HttpClient.AdRequestCallback<YoujingInterstitialAd, YoujingDataProcessor>() {
                    @Override
                    public void onError(YoujingDataProcessor dataProcess, int err, String msg) {
                        listener.onError(err, msg);
                    }

                    @Override
                    public void onSuccess(List<YoujingInterstitialAd> ads) {
                        listener.onAdLoaded(new ArrayList<>(ads));
                    }
                });
    }

    @Override
    public void loadStyleTwoFeedAd(Context activity, AdSlot adSlot, @NonNull FeedAdLoadListener listener) {
        if (DeviceUtil.isDeviceIdMissing()) {
            listener.onError(-100811, "lack device identification can not request ad");
            return;
        }

        // The number 2 is used only by this style-two feed load, and its results are still
        // YoujingNativeAd.
        final PricingConfig pricingConfig = createAdBuilder(2, adSlot).build();
        final YoujingRequest adReq = createAd(adSlot, pricingConfig);
        final RequestBody body = HttpClient.createBody(YoujingRequestFactory.buildJson(adReq.getRequestId(), adSlot));

        HttpClient.request(activity, resolveAdCode(), buildHeaders(adSlot, pricingConfig),
                body,
                YoujingDataProcessor.class,
                YoujingResponse.class,
                YoujingNativeAd.class,
                adReq.getRequestId(), adSlot, pricingConfig,
                new HttpClient.AdRequestCallback<YoujingNativeAd, YoujingDataProcessor>() {
                    @Override
                    public void onError(YoujingDataProcessor dataProcess, int err, String msg) {
                        listener.onError(err, msg);
                    }

                    @Override
                    public void onSuccess(List<YoujingNativeAd> ads) {
                        listener.onAdLoaded(new ArrayList<>(ads));
                    }
                });
    }

    /**
     * Called by every load method after the config is built; each call returns a new request whose
     * id feeds both the body and HttpClient.request.
     */
    @Override
    public YoujingRequest createAd(AdSlot adSlot, PricingConfig pricingConfig) {
        return new YoujingRequest(adSlot, pricingConfig);
    }
}
