// Stand-in for the Qumeng ad SDK's AppInformation: the details of an advertised app.
package com.qumeng.advlib.core;

public class AppInformation {
    public String appVersion = "";

    public String getDevelopers() {
        return "";
    }

    public String getPermissionProtocolUrl() {
        return "";
    }

    public String getPrivacyProtocolUrl() {
        return "";
    }

    public String getFunctionDescUrl() {
        return "";
    }
}
