// Stand-in for the HMS Ads Kit's NativeView: the container of a native ad, which reports the impression
// when given the ad and a click when tapped.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeView extends FrameLayout {
    public NativeView(Context context) {
        super(context);
    }

    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView view) {
    }

    public void setNativeAd(NativeAd ad) {
        setOnClickListener(v -> ad.listener.onAdClicked());
        ad.listener.onAdImpression();
    }
}
