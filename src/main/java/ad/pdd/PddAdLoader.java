/*
 * Requests ads from one HTTP bidding endpoint for the feed, batch feed, splash, interstitial and
 * draw formats, each through the same steps. Each load first checks a stored back-off under
 * limitKey and fails fast while it is active. Otherwise it builds a PricingConfig with a format
 * code, wraps it with the slot in a PDDApiRequest and posts that as JSON, and HttpClient parses
 * the reply into the adapter class it is given. A failed reply that carries data stores a new
 * back-off from its expireSeconds, and because all five loads share limitKey, later calls of every
 * format are refused until it passes.
 */
package ad.pdd;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ads.core.PricingConfig;
import com.mediation.sdk.ad.splash.SplashAdListener;
import ad.feed.FeedAdLoadListener;
import ad.interstitial2.InterstitialAdLoadListener;
import app.ads.core.http.HttpClient;
import app.ad.loader.AbstractAdLoader;
import app.ads.api.loader.pdd.response.PddAdData;
import app.ads.api.loader.pdd.response.PddBean;
import app.ads.api.loader.pdd.response.PddResponse;
import ad.pdd.interstitial.InterstitialAdapter;
import ad.pdd.nativead.NativeAdapter;
import ad.pdd.splash.SplashAdapter;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.stat.AdStatistics;
import app.ads.core.util.JsonUtil;
import app.ad.store.AdKvStore;

import com.evveza.api.partener.pdd.request.PDDApiRequest;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class PddAdLoader extends AbstractAdLoader<PDDApiRequest> {
    // Key under which the server-requested back-off is stored
    private final String limitKey = "key_pdd_limit_time";

    public PddAdLoader(String positionId) {
        super(positionId);
        // The per-position scale wins; a zero from it falls back to the stored global percent, and
        // if that is also zero the inherited percent is left unchanged. For example, getScale
        // returning 0 and the store returning 0.5 gives percent 0.5.
        float expect = AdStatistics.getScale(positionId);
        if (0 == expect) {
            expect = AdKvStore.getPddPercent();
        }
        if (0 != expect) {
            percent = expect;
        }
    }

    @Override
    public PDDApiRequest createAd(AdSlot adSlot, PricingConfig pricing) {
        // Each call makes a new request object, and its getRequestId is what the load methods hand
        // to HttpClient with the reply.
        return new PDDApiRequest(adSlot, pricing);
    }

    @Override
    public boolean isBivalence() {
        return true;
    }

    @Override
    public String getFallbackAdCode() {
        // Returns the same endpoint as getPrimaryAdCode, so primary and fallback codes are
        // identical.
        return "https://dspbd.pinduoduo.com/api/dsp/bid/mrk_union?sub_channel=YOUR_SUB_CHANNEL";
    }

    @Override
    public float getBaseScale() {
        return 0.74f;
    }

    @Override
    public float getDisplayScale() {
        return 0.75f;
    }

    @Override
    public String getPrimaryAdCode() {
        return "https://dspbd.pinduoduo.com/api/dsp/bid/mrk_union?sub_channel=YOUR_SUB_CHANNEL";
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void loadFeedAd(Context context, AdSlot adSlot, @NonNull FeedAdLoadListener listener) {
        // While the saved back-off is active the listener gets error -100810 and no request is
        // built or sent.
        if (isWithinLimit(limitKey)) {
            listener.onError(-100810, "request limit");
            return;
        }
        // Format code 1 is shared with loadSplashAd. The batch feed and interstitial use 4, and
        // draw uses 2.
        PricingConfig pricing = createAdBuilder(1, adSlot).build();
        PDDApiRequest pddAd = createAd(adSlot, pricing);
        // The request body is the JSON form of pddAd; the reply is read as PddResponse and PddBean
        // and turned into SplashAdapter items.
        HttpClient.request(context, resolveAdCode(), buildHeaders(adSlot, pricing),
                HttpClient.buildRequestBody(JsonUtil.toJson(pddAd)),
                PddResponse.class, PddBean.class, SplashAdapter.class,
                pddAd.getRequestId(), adSlot, pricing,
                new HttpClient.AdRequestCallback<SplashAdapter, PddResponse>() {
                    @Override
                    public void onFailure(PddResponse dataProcess, int adcode, String message) {
                        if (dataProcess != null && dataProcess.getData() != null) {
                            // expireSeconds is turned into milliseconds in long arithmetic, so 30
                            // becomes 30000 and a large value cannot overflow int; a failure
                            // without data leaves the current back-off untouched.
                            saveLimitTime(limitKey, ((PddAdData) dataProcess.getData()).expireSeconds * 1000L);
                        }
                        listener.onError(adcode, message);
                    }

                    @Override
                    public void onSuccess(List<SplashAdapter> obj) {
                        // The adapter list is copied into a new ArrayList so it can be handed to
                        // the listener as its own list type.
                        listener.onAdLoaded(new ArrayList<>(obj));
                    }
                }
        );
    }

    @Override
    public void loadFeedAdBatch(Context context, AdSlot adSlot, @NonNull FeedAdLoadListener listener) {
        // Same back-off gate as loadFeedAd, sharing the one limitKey.
        if (isWithinLimit(limitKey)) {
            listener.onError(-100810, "request limit");
            return;
        }
        // Format code 4 is what separates this batch request from loadFeedAd; parsing into
        // SplashAdapter and the back-off handling are the same.
        PricingConfig pricing = createAdBuilder(4, adSlot).build();
        PDDApiRequest pddAd = createAd(adSlot, pricing);
        HttpClient.request(context, resolveAdCode(), buildHeaders(adSlot, pricing),
                HttpClient.buildRequestBody(JsonUtil.toJson(pddAd)),
                PddResponse.class, PddBean.class, SplashAdapter.class,
                pddAd.getRequestId(), adSlot, pricing,
                new HttpClient.AdRequestCallback<SplashAdapter, PddResponse>() {
                    @Override
                    public void onFailure(PddResponse dataProcess, int adcode, String message) {
                        if (dataProcess != null && dataProcess.getData() != null) {
                            // Same rule as loadFeedAd: a failure carrying data sets the shared
                            // back-off to expireSeconds times 1000 milliseconds.
                            saveLimitTime(limitKey, ((PddAdData) dataProcess.getData()).expireSeconds * 1000L);
                        }
                        listener.onError(adcode, message);
                    }

                    @Override
                    public void onSuccess(List<SplashAdapter> obj) {
                        listener.onAdLoaded(new ArrayList<>(obj));
                    }
                }
        );
    }

    @Override
    public void loadSplashAd(Context context, AdSlot adSlot, int timeOut, @NonNull SplashAdListener listener) {
        // Splash loads are refused with the same -100810 error while the shared back-off lasts.
        if (isWithinLimit(limitKey)) {
            listener.onError(-100810, "request limit");
            return;
        }
        // Uses format code 1, the same as loadFeedAd, so both send identically built pricing for a
        // given slot.
        PricingConfig pricing = createAdBuilder(1, adSlot).build();
        PDDApiRequest pddAd = createAd(adSlot, pricing);
        HttpClient.request(context, resolveAdCode(), buildHeaders(adSlot, pricing),
                HttpClient.buildRequestBody(JsonUtil.toJson(pddAd)),
                PddResponse.class, PddBean.class, NativeAdapter.class,
                pddAd.getRequestId(), adSlot, pricing,
                new HttpClient.AdRequestCallback<NativeAdapter, PddResponse>() {
                    @Override
                    public void onFailure(PddResponse dataProcess, int adcode, String message) {
                        if (dataProcess != null && dataProcess.getData() != null) {
                            // A failed splash reply with data also restarts the back-off, which
                            // then blocks the feed, interstitial and draw loads too.
                            saveLimitTime(limitKey, ((PddAdData) dataProcess.getData()).expireSeconds * 1000L);
                        }
                        listener.onError(adcode, message);
                    }

                    @Override
                    public void onSuccess(List<NativeAdapter> obj) {
                        // The listener receives a fresh copy of the parsed NativeAdapter list.
                        listener.onAdLoaded(new ArrayList<>(obj));
                    }
                }
        );
    }

    @Override
    public void loadInterstitialAd(Context context, AdSlot adSlot, @NonNull InterstitialAdLoadListener listener) {
        // Interstitial loads share the back-off gate and the -100810 error with the other formats.
        if (isWithinLimit(limitKey)) {
            listener.onError(-100810, "request limit");
            return;
        }
        // Format code 4, shared with loadFeedAdBatch; only the reply adapter differs.
        PricingConfig pricing = createAdBuilder(4, adSlot).build();
        PDDApiRequest pddAd = createAd(adSlot, pricing);
        HttpClient.request(context, resolveAdCode(), buildHeaders(adSlot, pricing),
                HttpClient.buildRequestBody(JsonUtil.toJson(pddAd)),
                PddResponse.class, PddBean.class, InterstitialAdapter.class,
                pddAd.getRequestId(), adSlot, pricing,
                new HttpClient.AdRequestCallback<InterstitialAdapter, PddResponse>() {
                    @Override
                    public void onFailure(PddResponse dataProcess, int adcode, String message) {
                        if (dataProcess != null && dataProcess.getData() != null) {
                            // Back-off from a failed interstitial reply is stored in the same key,
                            // in milliseconds.
                            saveLimitTime(limitKey, ((PddAdData) dataProcess.getData()).expireSeconds * 1000L);
                        }
                        listener.onError(adcode, message);
                    }

                    @Override
                    public void onSuccess(List<InterstitialAdapter> obj) {
                        listener.onAdLoaded(new ArrayList<>(obj));
                    }
                }
        );
    }

    @Override
    public void loadDrawFeedAd(Context context, AdSlot adSlot, @NonNull FeedAdLoadListener listener) {
        // Draw loads are gated by the same shared back-off as every other format.
        if (isWithinLimit(limitKey)) {
            listener.onError(-100810, "request limit");
            return;
        }
        // Format code 2 is used only here, which marks the request as a draw feed; parsing into
        // SplashAdapter and the back-off match loadFeedAd.
        PricingConfig pricing = createAdBuilder(2, adSlot).build();
        PDDApiRequest pddAd = createAd(adSlot, pricing);
        HttpClient.request(context, resolveAdCode(), buildHeaders(adSlot, pricing),
                HttpClient.buildRequestBody(JsonUtil.toJson(pddAd)),
                PddResponse.class, PddBean.class, SplashAdapter.class,
                pddAd.getRequestId(), adSlot, pricing,
                new HttpClient.AdRequestCallback<SplashAdapter, PddResponse>() {
                    @Override
                    public void onFailure(PddResponse dataProcess, int adcode, String message) {
                        if (dataProcess != null && dataProcess.getData() != null) {
                            // A failed draw reply carrying data likewise sets the shared back-off
                            // from expireSeconds.
                            saveLimitTime(limitKey, ((PddAdData) dataProcess.getData()).expireSeconds * 1000L);
                        }
                        listener.onError(adcode, message);
                    }

                    @Override
                    public void onSuccess(List<SplashAdapter> obj) {
                        listener.onAdLoaded(new ArrayList<>(obj));
                    }
                }
        );
    }
}
