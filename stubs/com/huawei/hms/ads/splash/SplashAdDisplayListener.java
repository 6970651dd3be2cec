// Stand-in for the HMS Ads Kit's SplashAdDisplayListener: display events of a splash ad.
package com.huawei.hms.ads.splash;

public abstract class SplashAdDisplayListener {
    public void onAdShowed() {
    }

    public void onAdClick() {
    }
}
