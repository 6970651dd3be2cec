// Stand-in for the Tencent GDT ad SDK's NativeADEventListener: show and click of a bound self-rendered ad.
package com.qq.e.ads.nativ;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();
}
