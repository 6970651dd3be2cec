// Stand-in for the Leyou FusionAd SDK's VideoOption and its Builder: how a native video ad plays (the
// stand-in ads have no video).
package com.leyou.fusionsdk.model;

public class VideoOption {
    public static class Builder {
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
