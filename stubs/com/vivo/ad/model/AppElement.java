// Stand-in for the vivo ad SDK's AppElement: the details of an advertised app (download ads only).
package com.vivo.ad.model;

import java.util.ArrayList;
import java.util.List;

public class AppElement {
    private final String name;

    public AppElement(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDeveloper() {
        return "";
    }

    public String getVersionName() {
        return "";
    }

    public List<Permission> getPermissionList() {
        return new ArrayList<>();
    }

    public String getPrivacyPolicyUrl() {
        return "";
    }

    public String getDescription() {
        return "";
    }

    public long getSize() {
        return 0;
    }
}
