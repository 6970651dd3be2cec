// Stand-in for the Leyou FusionAd SDK's FusionConfig and its Builder: the SDK's start-up settings, which
// the stand-in does not need.
package com.leyou.fusionsdk.model;

import com.leyou.fusionsdk.controller.CustomController;

public class FusionConfig {
    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder customController(CustomController controller) {
            return this;
        }

        public FusionConfig build() {
            return new FusionConfig();
        }
    }
}
