// Stand-in for the Baidu Mobads SDK's IFeedPortraitListener: play events of a FeedPortraitVideoView.
package com.baidu.mobads.sdk.api;

public interface IFeedPortraitListener {
    void playRenderingStart();

    void playPause();

    void playResume();

    void playCompletion();

    void playError();

    void pauseBtnClick();
}
