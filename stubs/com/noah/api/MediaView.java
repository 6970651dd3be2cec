// Stand-in for the Noah (UC Huichuan) ad SDK's MediaView: the view a Noah native ad's media shows in.
// The stand-in has no Noah media, so it shows nothing.
package com.noah.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(Object nativeAd) {
    }
}
