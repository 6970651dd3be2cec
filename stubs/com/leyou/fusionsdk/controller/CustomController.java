// Stand-in for the Leyou FusionAd SDK's CustomController: what device data the app lets the SDK use.
package com.leyou.fusionsdk.controller;

public abstract class CustomController {
    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseWifiState() {
        return true;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public boolean isCanReadInstalledPackages() {
        return true;
    }

    public String getImei() {
        return null;
    }

    public String getOaid() {
        return null;
    }

    public String getMacAddress() {
        return null;
    }
}
