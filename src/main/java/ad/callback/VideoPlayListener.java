/*
 * Callbacks for video playback: start, buffering, progress in seconds, mute changes, pause and
 * resume, skip, replay, errors and finish.
 */
package ad.callback;

public interface VideoPlayListener {
    void onVideoStart();

    void onVideoBuffer();

    void onProgressUpdate(long currentInSec, long durationInSec, long progress);

    void onMuteChanged(boolean state);

    void onSkip();

    void onReplay();

    void onError(int type, String reason);

    void onFinish();

    void onMute();

    void onPause();

    void onResume();

}
