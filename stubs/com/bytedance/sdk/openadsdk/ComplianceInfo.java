// Stand-in for the Pangle ad SDK's ComplianceInfo: the advertised app's details shown beside a download ad.
package com.bytedance.sdk.openadsdk;

import java.util.HashMap;
import java.util.Map;

public class ComplianceInfo {
    private final String appName;

    ComplianceInfo(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public String getDeveloperName() {
        return "";
    }

    public String getAppVersion() {
        return "1.0";
    }

    public Map<String, String> getPermissionsMap() {
        return new HashMap<>();
    }

    public String getPrivacyUrl() {
        return "";
    }

    public String getFunctionDescUrl() {
        return "";
    }
}
