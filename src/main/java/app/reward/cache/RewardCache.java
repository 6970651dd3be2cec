/*
 * Process-wide cache of the layered ad config and the sign-in config. getReadLevel picks the
 * tactic config for a type code, converts AdSdk.getLaunchCount() to whole minutes and returns the
 * level whose minute range contains that value. The pop, banner, float and splash getters each
 * compute a level for their own type code, then return the entry whose comma-separated levelList
 * names that level, or else the default entry with an empty levelList. setAdConfig also pushes any
 * reward-limit section into RewardLimiter.
 */
package app.reward.cache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evveza.common.YYLog;

import app.sdk.AdSdk;
import app.reader.ad.reward.data.AdConfigResponse;
import app.ad.sdk.reward.config.SignInConfig;
import ad.reward3.RewardLimiter;

/**
 * 缓存信息
 * 分层配置、签到配置
 */
public class RewardCache {

    private static final String TAG = "RewardCache";
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    public static RewardCache INSTANCE = new RewardCache();
    private RewardCache(){}
    public static RewardCache getInstance(){
        return INSTANCE;
    }

    // 分层配置广告
    private AdConfigResponse adConfig;
    // 签到配置
    private SignInConfig signInConfig;

    /**
     * Returns 0 when there is no config, no matching tactic, no levels, or no range that contains
     * the current minute count. Callers then match the string "0".
     */
    public int getReadLevel(int tacticType) {
        if (adConfig == null || adConfig.tacticConfigs == null || adConfig.tacticConfigs.size() <= 0){
            YYLog.logD(TAG,"分层没有配置: ");
            return 0;
        }
        if (AdSdk.config.enabled) {

        }

        if (tacticType == 1001) {
        } else if (tacticType == 1002) {
        } else if (tacticType == 1003) {
        }

        // 取最后一个类型匹配的配置
        AdConfigResponse.TacticConfig tacticConfig = null;
        // Every entry with the type is visited, so the last matching one wins. For example, two
        // type-1002 entries resolve to the second.
        for (AdConfigResponse.TacticConfig config : adConfig.tacticConfigs) {
            if (config != null && config.type == tacticType) {
                tacticConfig = config;
            }
        }

        YYLog.logD(TAG, "全部配置：" + new Gson().toJson(tacticConfig));

        if (tacticConfig == null || tacticConfig.levels == null || tacticConfig.levels.size() <= 0) {
            YYLog.logD(TAG,"没有配置" );
            return 0;
        }

        // Integer division drops the remainder: 1500 gives 25 and 119 gives 1.
        int time = AdSdk.getLaunchCount() / 60;
        YYLog.logD(TAG, "阅读时长秒：" + AdSdk.getLaunchCount() + " 阅读时长分钟：" + time);
        // The range includes minMinutes and excludes maxMinutes. With min 20 and max 30, 30
        // minutes does not match, and the first qualifying level in list order is returned.
        for (AdConfigResponse.TacticConfig.TacticLevel level : tacticConfig.levels) {
            if (level != null && time >= level.minMinutes
                    && time < level.maxMinutes) {
                String typeS = "使用的层级: " + level.level;
                return level.level;
            }
        }
        return 0;
    }

    public SignInConfig getSignInConfig() {
        return signInConfig;
    }

    /**
     * Uses tactic type 1002 to pick the level. The matching rules are the same as in the banner,
     * float and splash getters.
     */
    public AdConfigResponse.PopConfig getPopConfig() {
        if (adConfig == null || adConfig.popConfigs == null || adConfig.popConfigs.size() <= 0) {
            return null;
        }

        int level = getReadLevel(1002);
        YYLog.logD(TAG, "配置level: " + level);
        String levelStr = level + "";
        AdConfigResponse.PopConfig normalConfig = null;
        for (AdConfigResponse.PopConfig config : adConfig.popConfigs) {
            if (config == null) {
                continue;
            }
            // 默认
            if (TextUtils.isEmpty(config.levelList)) {
                // Each entry with an empty levelList replaces the previous default, so the last
                // such entry in list order becomes the fallback.
                normalConfig = config;
                continue;
            }
            // Compares each piece exactly, with no trimming. Level 3 matches "2,3,5" but not "2,
            // 3".
            String[] levelStrings = config.levelList.split(",");
            for (String levelString : levelStrings) {
                if (levelStr.equals(levelString)) {
                    String matchedLog = "获取配置: " + config.toString();
                    // An exact match returns at once, even when a default entry appears later in
                    // the list.
                    return config;
                }
            }
        }

        if (AdSdk.config.enabled) {
            String defaultLog = "获取到默认配置: " + (normalConfig == null ? "null" : normalConfig.toString());
        }
        // Null when no entry matches and none has an empty levelList.
        return normalConfig;
    }

    /**
     * Same selection as getPopConfig, with the level taken from tactic type 1003.
     */
    public AdConfigResponse.BannerConfig getBannerConfig() {
        if (adConfig == null || adConfig.bannerConfigs == null || adConfig.bannerConfigs.size() <= 0) {
            return null;
        }
        int level = getReadLevel(1003);
        YYLog.logD(TAG, "配置level: " + level);
        String levelStr = level + "";
        AdConfigResponse.BannerConfig normalConfig = null;
        for (AdConfigResponse.BannerConfig config : adConfig.bannerConfigs) {
            if (config == null) {
                continue;
            }
            // 默认
            if (TextUtils.isEmpty(config.levelList)) {
                normalConfig = config;
                continue;
            }
            String[] levelStrings = config.levelList.split(",");
            for (String levelString : levelStrings) {
                if (levelStr.equals(levelString)) {
                    String matchedLog = "获取配置: " + config.toString();
                    return config;
                }
            }
        }

        if (AdSdk.config.enabled) {
            String defaultLog = "获取到默认配置: " + (normalConfig == null ? "null" : normalConfig.toString());
        }
        return normalConfig;
    }

    /**
     * Same selection as getPopConfig, with the level taken from tactic type 1004.
     */
    public AdConfigResponse.FloatConfig getMatchedConfigF() {
        if (adConfig == null || adConfig.floatConfigs == null || adConfig.floatConfigs.size() <= 0) {
            return null;
        }

        int level = getReadLevel(1004);
        YYLog.logD(TAG, "配置level: " + level);
        String levelStr = level + "";
        AdConfigResponse.FloatConfig normalConfig = null;
        for (AdConfigResponse.FloatConfig config : adConfig.floatConfigs) {
            if (config == null) {
                continue;
            }
            // 默认
            if (TextUtils.isEmpty(config.levelList)) {
                normalConfig = config;
                continue;
            }
            String[] levelStrings = config.levelList.split(",");
            for (String levelString : levelStrings) {
                if (levelStr.equals(levelString)) {
                    YYLog.logD(TAG, "获取配置: " + config.toString() );
                    return config;
                }
            }
        }

        if (AdSdk.config.enabled) {
            String defaultLog = "获取到默认配置: " + (normalConfig == null ? "null" : normalConfig.toString());
        }
        return normalConfig;
    }

    /**
     * Same selection as getPopConfig, with the level taken from tactic type 1001. The
     * matched-config log is written only when AdSdk.config.enabled is set.
     */
    public AdConfigResponse.SplashConfig getMatchedConfig() {
        if (adConfig == null || adConfig.splashConfigs == null || adConfig.splashConfigs.size() <= 0) {
            return null;
        }

        int level = getReadLevel(1001);
        YYLog.logD(TAG, "配置level: " + level);
        String levelStr = level + "";
        AdConfigResponse.SplashConfig normalConfig = null;
        for (AdConfigResponse.SplashConfig config : adConfig.splashConfigs) {
            if (config == null) {
                continue;
            }
            // 默认
            if (TextUtils.isEmpty(config.levelList)) {
                normalConfig = config;
                continue;
            }
            String[] levelStrings = config.levelList.split(",");
            for (String levelString : levelStrings) {
                if (levelStr.equals(levelString)) {
                    if (AdSdk.config.enabled) {
                        YYLog.logD(TAG, "获取配置: " + config.toString());
                    }
                    return config;
                }
            }
        }

        if (AdSdk.config.enabled) {
            String defaultLog = "获取到默认配置: " + (normalConfig == null ? "null" : normalConfig.toString());
        }
        return normalConfig;
    }

    /**
     * A null argument is ignored, so the previous config stays in effect rather than being
     * cleared.
     */
    public void setAdConfig(AdConfigResponse adConfig){
        if (adConfig == null) {
            return;
        }
        this.adConfig = adConfig;
        refreshAdConfig();
    }

    /**
     * Re-sends the stored reward-limit config to RewardLimiter, and does nothing when either the
     * config or that section is absent.
     */
    public void refreshAdConfig() {
        if (adConfig != null && adConfig.rewardLimitConfig != null) {
            RewardLimiter.getInstance().setConfig( adConfig.rewardLimitConfig );
        }
    }

    /**
     * Unlike setAdConfig, this accepts null and clears the sign-in config.
     */
    public void setSignInConfig(SignInConfig signInConfig){
        this.signInConfig = signInConfig;
    }
}
