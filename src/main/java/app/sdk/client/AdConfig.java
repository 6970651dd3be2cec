package app.sdk.client;

import app.sdk.client.tag.AdTag;

/**
 * Start-up settings of the own ad SDK client: app key, channel, server environment (0 release,
 * 1 test), logging, the user-tag source and the WeChat app id used to open mini programs.
 */
public class AdConfig {
    public final String appKey;
    public final String channel;
    public final int mode;
    public final boolean logEnabled;
    public final AdTag tag;
    public final String wxAppId;

    private AdConfig(Builder builder) {
        this.appKey = builder.appKey;
        this.channel = builder.channel;
        this.mode = builder.mode;
        this.logEnabled = builder.logEnabled;
        this.tag = builder.tag;
        this.wxAppId = builder.wxAppId;
    }

    public static class Builder {
        private String appKey = "";
        private String channel = "";
        private int mode;
        private boolean logEnabled;
        private AdTag tag;
        private String wxAppId = "";

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder setListener(AdTag tag) {
            this.tag = tag;
            return this;
        }

        public Builder setWxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}
