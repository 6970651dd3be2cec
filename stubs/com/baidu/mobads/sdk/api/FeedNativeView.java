// Stand-in for the Baidu Mobads SDK's FeedNativeView: the SDK's own rendering of a feed ad, empty here.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

public class FeedNativeView extends FrameLayout {
    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(XAdNativeResponse data) {
    }
}
