package app.ad.sdk.biz.config;

import app.ad.core.feature.config.AdConfigManager;

/** The app's ad config the splash pool filters with: its blocked words. */
public class AppUnionAdConfig extends AdConfigManager {
    private static final AppUnionAdConfig INSTANCE = new AppUnionAdConfig();

    public static AppUnionAdConfig getInstance() {
        return INSTANCE;
    }
}
