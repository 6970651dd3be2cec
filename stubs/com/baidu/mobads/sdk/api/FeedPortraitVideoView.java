// Stand-in for the Baidu Mobads SDK's FeedPortraitVideoView: the view a portrait video ad plays in. The
// stand-in ads have no video, so play and pause only report their events.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

public class FeedPortraitVideoView extends FrameLayout {
    private IFeedPortraitListener listener;
    private boolean started;

    public FeedPortraitVideoView(Context context) {
        super(context);
    }

    public void setAdData(NativeResponse data) {
    }

    public void setFeedPortraitListener(IFeedPortraitListener listener) {
        this.listener = listener;
    }

    public void play() {
        if (listener == null) {
            return;
        }
        if (started) {
            listener.playResume();
        } else {
            started = true;
            listener.playRenderingStart();
        }
    }

    public void pause() {
        if (listener != null) {
            listener.playPause();
        }
    }

    // Display settings of the real player.
    public void setShowProgress(boolean show) {
    }

    public void setProgressBackgroundColor(int color) {
    }

    public void setProgressBarColor(int color) {
    }

    public void setProgressHeightInDp(int height) {
    }

    public void setCanClickVideo(boolean canClick) {
    }

    public void setUseDownloadFrame(boolean use) {
    }

    public void setVideoMute(boolean mute) {
    }
}
