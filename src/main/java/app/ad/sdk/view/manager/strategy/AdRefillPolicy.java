package app.ad.sdk.view.manager.strategy;

import java.util.ArrayList;
import java.util.List;

import app.ad.sdk.core.config.AdSourceConfig;
import app.ad.sdk.core.config.AdSourceInfo;

/**
 * Concurrent mode with fewer requests: only every interval-th round asks the sources; the rounds
 * between live on the pool's cached ads.
 */
public class AdRefillPolicy extends AdSignalProvider {
    private final int interval;
    private int rounds;
    private boolean counted;

    public AdRefillPolicy(int siteId, List<AdSourceInfo> adList, List<AdSourceInfo> secondaryAdList, int interval) {
        super(siteId, adList, secondaryAdList);
        this.interval = Math.max(1, interval);
    }

    @Override
    public void reset() {
        super.reset();
        counted = false;
    }

    @Override
    public List<AdSourceConfig> getAds(int originId, int siteId) {
        if (!counted) {
            rounds++;
            counted = true;
        }
        if ((rounds - 1) % interval != 0) {
            return new ArrayList<>();
        }
        return super.getAds(originId, siteId);
    }
}
