// Stand-in for the HMS Ads Kit's VideoConfiguration and its Builder: how a native video ad starts (the
// stand-in ads have no video).
package com.huawei.hms.ads;

public class VideoConfiguration {
    public static class Builder {
        public Builder setStartMuted(boolean muted) {
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration();
        }
    }
}
