// Stand-in for the Tencent GDT ad SDK's NativeUnifiedADData: one self-rendered GDT ad, as the app reads it.
package com.qq.e.ads.nativ;

public interface NativeUnifiedADData {
    int getAdPatternType();

    boolean isAppAd();

    int getPictureWidth();

    int getPictureHeight();
}
