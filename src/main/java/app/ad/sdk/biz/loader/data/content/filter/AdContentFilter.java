package app.ad.sdk.biz.loader.data.content.filter;

import app.ad.sdk.core.config.AdSourceConfig;
import app.ads.sdk.load.pool.filter.source.rule.AdSourceFilter;

/**
 * The banner pool's name for the source filter (see {@link AdSourceFilter}).
 */
public class AdContentFilter {
    private static final AdContentFilter INSTANCE = new AdContentFilter();

    public static AdContentFilter getInstance() {
        return INSTANCE;
    }

    public boolean shouldSkip(AdSourceConfig config, int siteId) {
        return AdSourceFilter.getInstance().isFiltered(config, siteId);
    }
}
