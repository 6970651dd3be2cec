// Stand-in for the Huawei PPS (openalliance) SDK's PPSSplashView: the view HMS splash ads are shown in.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.widget.FrameLayout;

public class PPSSplashView extends FrameLayout {
    public PPSSplashView(Context context) {
        super(context);
    }
}
