package app.ad.sdk.report;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import ad.core2.AdInfo;
import ad.core2.AdPresenter;
import app.ad.sdk.base.response.AdResponse;
import app.ad.sdk.base.slot.AdSlot;
import app.net.ApiClient;
import app.net.UrlConfig;
import app.net.api.BaseResponse;
import app.net.api.ValueCallback2;
import app.sdk.AdSdk;

/**
 * Sends the ad events to the ad report server: requests, load results, shows, clicks, closes and
 * the pools' decisions. Reports are fire-and-forget; a failed one is not retried.
 */
public class AdReporter {
    private static final Type TYPE = new TypeToken<BaseResponse<Object>>() {}.getType();

    private static void send(String url, Map<String, String> params) {
        if (AdSdk.getContext() == null) return;
        ApiClient.request(AdSdk.getContext(), url, params, false, TYPE, new ValueCallback2<Object>() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    private static Map<String, String> adParams(AdResponse ad) {
        Map<String, String> params = new HashMap<>();
        AdInfo info = ad.getAdInfo();
        params.put("cp", String.valueOf(info.getCp()));
        params.put("placeId", String.valueOf(info.getSlotKey()));
        params.put("siteId", String.valueOf(info.getPositionId()));
        params.put("ecpm", String.valueOf(info.getEcpm()));
        params.put("requestId", String.valueOf(info.getRequestId()));
        return params;
    }

    /** A click (true) or a show (false) of the ad. */
    public static void report(AdPresenter ad, boolean click) {
        send(click ? UrlConfig.clickUrl : UrlConfig.showUrl, adParams(ad));
    }

    /** The ad loaded. */
    public static void report(AdPresenter ad) {
        send(UrlConfig.materialPullUrl, adParams(ad));
    }

    /** A load that failed, with "code_message". */
    public static void report(AdSlot slot, String error) {
        Map<String, String> params = new HashMap<>();
        params.put("siteId", String.valueOf(slot.siteId));
        params.put("cp", String.valueOf(slot.cp));
        params.put("requestId", String.valueOf(slot.requestId));
        params.put("error", error);
        send(UrlConfig.materialPullUrl, params);
    }

    /** A request for a site, with the request's extra. */
    public static void report(String extra, int siteId) {
        Map<String, String> params = new HashMap<>();
        params.put("siteId", String.valueOf(siteId));
        params.put("extra", String.valueOf(extra));
        send(UrlConfig.shouldShowUrl, params);
    }

    public static void report(int placeId, int siteId) {
        report(String.valueOf(placeId), siteId);
    }

    public static void reportRequest(String requestId, int siteId) {
        report(requestId, siteId);
    }

    public static void reportAdRequest(String slotKey, int siteId) {
        report(slotKey, siteId);
    }

    public static void reportShown(AdPresenter ad) {
        send(UrlConfig.realShowUrl, adParams(ad));
    }

    public static void reportExposure(AdPresenter ad) {
        reportShown(ad);
    }

    public static void reportAd(AdPresenter ad) {
        reportShown(ad);
    }

    public static void reportVendor(AdPresenter ad) {
        send(UrlConfig.materialInfoUrl, adParams(ad));
    }

    public static void reportInteraction(AdPresenter ad) {
        send(UrlConfig.yyClickUrl, adParams(ad));
    }

    public static void reportClose(AdPresenter ad) {
        send(UrlConfig.closeVideoUrl, adParams(ad));
    }

    /** A pool's action on an ad (kept, dropped, lost a bid ...) and the pool's state. */
    public static void reportPoolEvent(AdPresenter ad, String action, String loser, String maxSize, String size,
                                       String origSiteId, String minSize, AdPresenter winner, int priceFactor) {
        Map<String, String> params = adParams(ad);
        params.put("poolAct", action);
        params.put("poolLoser", String.valueOf(loser));
        params.put("poolMaxSize", maxSize);
        params.put("poolSize", size);
        params.put("origSiteId", String.valueOf(origSiteId));
        params.put("poolMinSize", minSize);
        params.put("winner", winner == null ? "" : String.valueOf(winner.getAdInfo().getCp()));
        params.put("priceFactor", String.valueOf(priceFactor));
        send(UrlConfig.poolLogsUrl, params);
    }

    public static void reportPool(AdPresenter ad, String action, String loser, String maxSize, String size,
                                  String origSiteId, String minSize, AdPresenter winner, int priceFactor) {
        reportPoolEvent(ad, action, loser, maxSize, size, origSiteId, minSize, winner, priceFactor);
    }

    /** A splash pool's action, with its cache state. */
    public static void reportSplash(AdResponse ad, String action, String reportId, String maxSize, String size,
                                    String sortIndex, String origSiteId, AdResponse skipAd, int price) {
        Map<String, String> params = adParams(ad);
        params.put("poolAct", action);
        params.put("reportId", String.valueOf(reportId));
        params.put("poolMaxSize", maxSize);
        params.put("poolSize", size);
        params.put("sortIndex", sortIndex);
        params.put("origSiteId", origSiteId);
        params.put("skipAd", skipAd == null ? "" : String.valueOf(skipAd.getAdInfo().getCp()));
        params.put("price", String.valueOf(price));
        send(UrlConfig.poolLogsUrl, params);
    }

    /** A pool's event about one source of the site config. */
    public static void reportSource(String event, app.ad.sdk.core.config.AdSourceConfig source, Object siteId,
                                    String detail) {
        Map<String, String> params = new HashMap<>();
        params.put("event", event);
        params.put("siteId", String.valueOf(siteId));
        if (source != null) {
            params.put("cp", String.valueOf(source.info.cp));
            params.put("placeId", String.valueOf(source.info.placeId));
        }
        params.put("detail", String.valueOf(detail));
        send(UrlConfig.poolLogsUrl, params);
    }
}
