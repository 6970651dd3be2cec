package app.ad.sdk.model.touch;

import java.util.List;

import app.sdk.ad.config.touch.ClickLimitConfig;

/**
 * The touch (full-screen click) config from /api/ad/conf/touch. The time values arrive in minutes
 * and FullScreenAdManager turns them into seconds when it applies the config.
 */
public class AdSwitchConfig extends ClickLimitConfig {
    public int vendorLimit;
    public int totalLimit;
    public int maxCount;
    public int primaryFlag;
    public int secondaryFlag;
    public int rtlSwitch;
    public int windowSeconds;
    public int intervalSeconds;
    public int extraLimit;
    public int cacheSeconds;
    public int bannerLimit;
    /** "min-max:minutes" bands, comma separated. */
    public String ecpmIntervalsStr;
    public List<FilterConfig> filterConfigs;
    public List<TimeSlotConfig> timeSlotConfigs;
    public List<AdVendorConfig> vendorConfigs;

    /** The config does not follow the reading-time layers. */
    public boolean isRtlUnsupported() {
        return rtlSwitch != 1;
    }

    /** Type 1 package keywords ("pkg:kw,kw|..."), 2 mini-program, 3 e-commerce keywords ("kw,kw"). */
    public static class FilterConfig {
        public int type;
        public String value;
    }

    public static class TimeSlotConfig {
        public String startTime;
        public String endTime;
        public int windowSeconds;
        public int cacheSeconds;
        public int intervalSeconds;
    }

    public static class AdVendorConfig {
        public String cp;
        public int dailyLimit;
        public String keywordText;
        public String[] keywords;
        public List<ModeRule> modeRules;

        /** Type 3 delays the full-screen click by delay seconds. */
        public static class ModeRule {
            public int type;
            public int delay;
            public int cooldownSeconds;
            public int windowSeconds;
        }
    }
}
