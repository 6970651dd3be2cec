package app.ad.core.base.loader.report;

import app.ad.sdk.core.config.AdSourceConfig;
import app.ad.sdk.report.AdReporter;

/** Reports a source request that came back without a price (failed or unpriced). */
public class AdRequestReporter {

    public static void report(AdSourceConfig source, boolean failed) {
        AdReporter.reportSource(failed ? "requestFail" : "requestNoEcpm", source, 0, "");
    }
}
