package app.ad.sdk.core.config;

import java.util.List;

import app.ad.view.bean.RefreshRange;

/**
 * A site's ad config from new_list: its sources (primary and secondary lists), how a pool asks
 * them (mode), and the site's pool settings.
 */
public class AdConfigResponse {
    public String configId;
    public List<AdSourceInfo> adList;
    public List<AdSourceInfo> secondaryAdList;
    public int poolSwitch;
    /** 2 priority, 3 concurrent, 4 concurrent with fewer requests, anything else rotation. */
    public int mode;
    public RateConfig rateConfig;
    public int configValue;
    /** 1 when the site follows the reading-time layers. */
    public int rtlSwitch;
    public int strategy;
    /** Bit 1 allows ads in non-VIP chapters, bit 2 in VIP chapters. */
    public int chapterFlags;
    public boolean reportEnabled;
    public boolean enableDispatch;
    public int dailyLimit;
    /** Minutes of ad-free time a reward video of site 14 or 77 gives. */
    public int freeTime14;
    public int freeTime77;
    public int preload;
    public int redirect;
    public int price;
    /** The pool keeps at least minCount ads and at most maxCount. */
    public int minCount;
    /** Seconds a splash bidding round waits for bids, and for the first fixed-price ad. */
    public int biddingTimeout;
    public int racingTimeout;
    /** 2 switches the site off for the cold-start splash. */
    public int coldStartSwitch;
    public int maxCount;
    /** 1 when a cold splash waits for an ad from this cached config. */
    public int waitForAd;
    public RefreshConfig refreshConfig;
    // Site settings the screen handlers read.
    public int refreshSeconds;
    public int defaultRefreshTime;
    public int freeTimeMinutes;
    public int animationDuration;
    public int maxClicks;
    public int sourceId;
    public int limit;
    public int adLimit;
    public int slotIndex;
    public int specialFlag;
    public int ruleType;
    public int waitMinutes;
    public int cooldownMinutes;
    public int firstDelayMinutes;
    public int intervalMinutes;

    public boolean shouldWait() {
        return waitForAd == 1;
    }

    /** Refresh intervals and flags by reading layer. */
    public static class RefreshConfig {
        public List<RefreshRange> intervalList;
        public List<RefreshRange> flagList;

        public List<RefreshRange> getIntervalList() {
            return intervalList;
        }

        public List<RefreshRange> getFlagList() {
            return flagList;
        }
    }

    public static class RateConfig {
        public int interval;
    }

    /** The config's display name, for the logs. */
    public String name;
    /** Banner refresh seconds when neither the ad nor its source sets one. */
    public int bannerRefreshTime;
    /** The site whose ad count limit the pool follows. */
    public int targetSiteId;
    /** Refill faster while the shared pool holds fewer than lowerLimit ads; null for off. */
    public Accelerate accelerate;

    public static class Accelerate {
        public int lowerLimit;
    }
}
