// Stand-in for the Tencent GDT ad SDK's SplashAD: a splash ad, here only as the app's zoom-out helper
// uses it.
package com.qq.e.ads.splash;

public class SplashAD {
    /** Told when the app's zoom-out animation of the splash ad has ended; nothing to finish here. */
    public void zoomOutAnimationFinish() {
    }
}
