package app.reader.ad.reward.data;

import java.util.List;

import app.sdk.ad.config.touch.RewardTouchConfig;

/**
 * The reading ad config (readInit): the float/hover ad rules, the package list to look for, the
 * ad flag, and per reading-time layer the tactic levels and the splash, pop, banner and float
 * rules. A rule applies to the layers in its comma-separated levelList.
 */
public class AdConfigResponse {
    public HoverConfig hoverConfig;
    public AppListConfig cpcConfig;
    public Flag flag;
    public RewardTouchConfig rewardLimitConfig;
    public List<TacticConfig> tacticConfigs;
    public List<SplashConfig> splashConfigs;
    public List<PopConfig> popConfigs;
    public List<BannerConfig> bannerConfigs;
    public List<FloatConfig> floatConfigs;

    /** When and how often the hovering ad may show while reading. */
    public static class HoverConfig {
        public int delaySeconds;
        public int maxCount;
        public int minEcpm;
        public int minPrice;
        public int firstMinutes;
        public int intervalMinutes;
        public int priority;
        /** Shows per day; -1 means no limit. */
        public int dailyLimit;
        /** Failed requests after which it stops; 0 means no limit. */
        public int failLimit;
        public int firstInterval;
        public int showInterval;
    }

    public static class AppListConfig {
        /** Comma-separated package names. */
        public String packages;
    }

    public static class Flag {
        public int type;
    }

    /** Reading-time layers of one tactic type (1001 splash, 1002 pop, 1003 banner, 1004 float). */
    public static class TacticConfig {
        public int type;
        public List<TacticLevel> levels;

        public static class TacticLevel {
            public int level;
            public int minMinutes;
            public int maxMinutes;
        }
    }

    public static class SplashConfig {
        public String levelList;
        public int firstReadMinutes;
        /** Ad-free minutes a reward gives; -1 means the rest of the day. */
        public int freeMinutes;
        public String rewardTip;
        public int dailyCount;
        public int intervalHours;
        /** 2 when the reward is VIP time. */
        public int vipType;
    }

    public static class PopConfig {
        public String levelList;
    }

    public static class BannerConfig {
        public String levelList;
    }

    public static class FloatConfig {
        public String levelList;
        /** 1 ad-free time, 2 VIP time, 3 coins. */
        public int rewardType;
        public int rewardValue;
        public int readMinutes;
        public int firstAdCount;
        public int intervalAdCount;
        public int showLimit;
        public int completeLimit;
    }
}
