// Stand-in for the JD ad SDK's JADPrivateController: what device data the app lets the SDK use.
package com.jd.ad.sdk.bl.initsdk;

public abstract class JADPrivateController {
    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public String getOaid() {
        return "";
    }

    public String getImei() {
        return "";
    }
}
