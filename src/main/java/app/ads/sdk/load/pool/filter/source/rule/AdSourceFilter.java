package app.ads.sdk.load.pool.filter.source.rule;

import android.text.TextUtils;

import app.ad.sdk.core.config.AdSourceConfig;

/**
 * Decides which configured sources a pool leaves out of a request round.
 */
public class AdSourceFilter {
    private static final AdSourceFilter INSTANCE = new AdSourceFilter();

    public static AdSourceFilter getInstance() {
        return INSTANCE;
    }

    /**
     * A source is left out when it has no placement id to ask, or when the config binds it to
     * another site than the one loading.
     */
    public boolean isFiltered(AdSourceConfig config, int siteId) {
        if (config == null || config.info == null || TextUtils.isEmpty(config.info.placementId)) {
            return true;
        }
        return config.info.siteId != 0 && config.info.siteId != siteId;
    }
}
