// Stand-in for the Pangle short-drama (DP) SDK's IDPPrivacyController: what device data the app lets it use.
package com.bytedance.sdk.dp;

public abstract class IDPPrivacyController {
    public boolean isCanUsePhoneState() {
        return false;
    }

    public String getImei() {
        return null;
    }

    public boolean isCanUseAndroidId() {
        return false;
    }

    public String getAndroidId() {
        return null;
    }

    public String getImsi() {
        return null;
    }
}
