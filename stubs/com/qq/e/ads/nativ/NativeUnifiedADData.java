// Stand-in for the Tencent GDT ad SDK's NativeUnifiedADData: one self-rendered GDT ad, as the app reads it.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public interface NativeUnifiedADData {
    int getAdPatternType();

    boolean isAppAd();

    int getPictureWidth();

    int getPictureHeight();

    String getTitle();

    String getDesc();

    String getIconUrl();

    List<String> getImgList();

    int getECPM();

    void setNativeAdEventListener(NativeADEventListener listener);

    /** Registers the ad's views: the SDK counts the show and listens for clicks on clickViews. */
    void bindAdToView(Context context, ViewGroup container, FrameLayout.LayoutParams logoParams, List<View> clickViews);
}
