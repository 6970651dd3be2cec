package app.ad.sdk.manager.pool.shared.counter.rule;

import java.util.HashMap;
import java.util.Map;

import app.ad.sdk.core.config.AdSourceConfig;

/**
 * Pool-center rules of the shared pool: a rule id may reserve its ads for the interstitial site
 * (71) or the banner site (73). Ids without a rule serve both.
 */
public class AdPoolRules {
    private static final AdPoolRules INSTANCE = new AdPoolRules();
    private final Map<Integer, Integer> siteByRule = new HashMap<>();

    public static AdPoolRules getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isInterstitialOnly(int ruleId) {
        Integer site = siteByRule.get(ruleId);
        return site != null && site == 71;
    }

    public synchronized boolean isBannerOnly(int ruleId) {
        Integer site = siteByRule.get(ruleId);
        return site != null && site == 73;
    }

    /** A source reserved for the other site is not asked for this one. */
    public synchronized boolean shouldSkip(AdSourceConfig content, int siteId) {
        if (content == null || content.sourceInfo == null) {
            return false;
        }
        Integer site = siteByRule.get(content.sourceInfo.poolId);
        return site != null && site != siteId;
    }
}
