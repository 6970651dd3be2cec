/*
 * Presenter listener that also hears when a full-screen video is skipped or plays to its end.
 */
package app.ad.fullscreen;

import ad.core.state.AdPresenterListener;

public interface FullScreenListener extends AdPresenterListener {
    /**
     * 跳过视频
     */
    void onSkippedVideo();

    /**
     * 播放完成
     */
    void playCompletion();
}
