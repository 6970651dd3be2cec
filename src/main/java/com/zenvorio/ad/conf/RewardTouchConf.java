package com.zenvorio.ad.conf;

import com.zenvorio.common.BaseEntity;

/** The reward-video click config response; AdConfigManager keeps its inner config. */
public class RewardTouchConf extends BaseEntity<RewardTouchConf.Data> {

    public static class Data {
        public Config config;

        public Config getConfig() {
            return config;
        }

        public static class Config {
            public int status;
            public int dailyLimit;
        }
    }
}
