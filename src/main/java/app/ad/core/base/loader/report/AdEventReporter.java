package app.ad.core.base.loader.report;

import ad.core2.AdPresenter;
import app.ad.sdk.core.config.AdSourceConfig;
import app.ad.sdk.report.AdReporter;

/**
 * Reports what became of a pool's source requests and of its loaded ads against the floor price.
 * The pools key a report by their site id or by the request's trace, and name the reports
 * differently (a filled source is also "shown", an ad under the floor is retried, one above it
 * succeeds).
 */
public class AdEventReporter {

    public static void reportLoaded(AdSourceConfig source, Object site) {
        AdReporter.reportSource("loaded", source, site, "");
    }

    public static void reportFail(AdSourceConfig source, int code, String msg, Object site) {
        AdReporter.reportSource("fail", source, site, code + "_" + msg);
    }

    public static void reportBelowFloor(AdPresenter ad, Object site) {
        AdReporter.reportSource("belowFloor", ad.getAdInfo().getAdSlot().sourceConfig, site,
                String.valueOf(ad.getAdInfo().getEcpm()));
    }

    public static void reportAboveFloor(AdPresenter ad, Object site) {
        AdReporter.reportSource("aboveFloor", ad.getAdInfo().getAdSlot().sourceConfig, site,
                String.valueOf(ad.getAdInfo().getEcpm()));
    }

    public static void reportShown(AdSourceConfig source, Object site) {
        reportLoaded(source, site);
    }

    public static void onRequestSuccess(AdSourceConfig source, Object site) {
        reportLoaded(source, site);
    }

    public static void reportLoadFail(AdSourceConfig source, int code, String msg, Object site) {
        reportFail(source, code, msg, site);
    }

    public static void onRequestFail(AdSourceConfig source, int code, String msg, Object site) {
        reportFail(source, code, msg, site);
    }

    public static void reportRetry(AdPresenter ad, Object site) {
        reportBelowFloor(ad, site);
    }

    public static void onBelowFloor(AdPresenter ad, Object site) {
        reportBelowFloor(ad, site);
    }

    public static void reportBidLoss(AdPresenter ad, Object site) {
        reportBelowFloor(ad, site);
    }

    public static void reportSuccess(AdPresenter ad, Object site) {
        reportAboveFloor(ad, site);
    }

    public static void onAboveFloor(AdPresenter ad, Object site) {
        reportAboveFloor(ad, site);
    }

    public static void reportBidWin(AdPresenter ad, Object site) {
        reportAboveFloor(ad, site);
    }

    public static void reportError(AdSourceConfig source, int code, String msg, Object site) {
        reportFail(source, code, msg, site);
    }
}
