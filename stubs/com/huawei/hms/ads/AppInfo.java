// Stand-in for the HMS Ads Kit's AppInfo: the details of an advertised app (download ads only).
package com.huawei.hms.ads;

import java.util.ArrayList;
import java.util.List;

public class AppInfo {
    private final String appName;

    public AppInfo(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public String getDeveloperName() {
        return "";
    }

    public String getVersionName() {
        return "";
    }

    public String getPermissionUrl() {
        return "";
    }

    public List<AppPermision> getAppPermissions() {
        return new ArrayList<>();
    }

    public String getPrivacyLink() {
        return "";
    }

    public String getAppDetailUrl() {
        return "";
    }

    public long getFileSize() {
        return 0;
    }
}
