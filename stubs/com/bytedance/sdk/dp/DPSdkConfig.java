// Stand-in for the Pangle short-drama (DP) SDK's DPSdkConfig and its Builder: the SDK's start-up settings.
// The stand-in's dramas need no device data and show no toasts, so the settings are only accepted.
package com.bytedance.sdk.dp;

public class DPSdkConfig {
    public static class Builder {
        public Builder debug(boolean debug) {
            return this;
        }

        public Builder privacyController(IDPPrivacyController controller) {
            return this;
        }

        public Builder toastController(IDPToastController controller) {
            return this;
        }

        public DPSdkConfig build() {
            return new DPSdkConfig();
        }
    }
}
