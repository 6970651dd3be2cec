// Stand-in for the HMS Ads Kit's AppPermision (sic, the SDK's spelling): one permission of an advertised app.
package com.huawei.hms.ads;

public class AppPermision {
    private final String name;

    public AppPermision(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
