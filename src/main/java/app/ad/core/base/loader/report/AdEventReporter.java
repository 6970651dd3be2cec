package app.ad.core.base.loader.report;

import ad.core2.AdPresenter;
import app.ad.sdk.core.config.AdSourceConfig;
import app.ad.sdk.report.AdReporter;

/** Reports what became of a pool's source requests and of its loaded ads against the floor price. */
public class AdEventReporter {

    public static void reportLoaded(AdSourceConfig source, int siteId) {
        AdReporter.reportSource("loaded", source, siteId, "");
    }

    public static void reportFail(AdSourceConfig source, int code, String msg, int siteId) {
        AdReporter.reportSource("fail", source, siteId, code + "_" + msg);
    }

    public static void reportBelowFloor(AdPresenter ad, int siteId) {
        AdReporter.reportSource("belowFloor", ad.getAdInfo().getAdSlot().sourceConfig, siteId,
                String.valueOf(ad.getAdInfo().getEcpm()));
    }

    public static void reportAboveFloor(AdPresenter ad, int siteId) {
        AdReporter.reportSource("aboveFloor", ad.getAdInfo().getAdSlot().sourceConfig, siteId,
                String.valueOf(ad.getAdInfo().getEcpm()));
    }
}
