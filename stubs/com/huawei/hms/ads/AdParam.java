// Stand-in for the HMS Ads Kit's AdParam and its Builder: the targeting of an ad request (none here).
package com.huawei.hms.ads;

public class AdParam {
    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
