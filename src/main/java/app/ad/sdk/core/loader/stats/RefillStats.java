package app.ad.sdk.core.loader.stats;

import java.util.HashSet;
import java.util.Set;

import app.ad.sdk.core.config.AdSourceConfig;

/**
 * Which fill sources (sources that are asked only to learn the user's value) have answered with an
 * ad in this process. A fill source that has filled once is asked again only when the pool needs it.
 */
public final class RefillStats {
    private static final Set<String> fillSources = new HashSet<>();
    private static final Set<String> filled = new HashSet<>();

    private RefillStats() {
    }

    public static synchronized void recordResult(AdSourceConfig item, boolean fail) {
        if (item == null || item.sourceInfo == null || !item.needsFill()) {
            return;
        }
        String cp = item.sourceInfo.cp;
        fillSources.add(cp);
        if (!fail) {
            filled.add(cp);
        }
    }

    public static synchronized boolean isFillSource(String cp) {
        return fillSources.contains(cp);
    }

    public static synchronized boolean hasFilledUserValue(String cp) {
        return filled.contains(cp);
    }

    public static synchronized boolean isAllFilled() {
        return filled.containsAll(fillSources);
    }
}
