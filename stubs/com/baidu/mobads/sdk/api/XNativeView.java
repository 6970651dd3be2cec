// Stand-in for the Baidu Mobads SDK's XNativeView: the view a feed ad's media plays in. The stand-in ads
// have no video, so rendering only reports the rendering start.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

public class XNativeView extends FrameLayout {
    private NativeResponse item;
    private INativeVideoListener listener;

    public XNativeView(Context context) {
        super(context);
    }

    public void setNativeItem(NativeResponse item) {
        this.item = item;
    }

    public void setNativeVideoListener(INativeVideoListener listener) {
        this.listener = listener;
    }

    public void setVideoMute(boolean mute) {
    }

    public void setUseDownloadFrame(boolean use) {
    }

    public void render() {
        if (listener != null && item != null) {
            listener.onRenderingStart();
        }
    }

    public void pause() {
        if (listener != null) {
            listener.onPause();
        }
    }
}
