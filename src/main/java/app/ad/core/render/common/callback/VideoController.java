package app.ad.core.render.common.callback;

/**
 * Receives an API native ad's video player events, so the ad can fire its video tracking.
 */
public interface VideoController {

    void onVideoStart();

    void onPause();

    void onReplay();

    void onProgressUpdate(long seconds, int percent, long duration);

    void onFinish();

    void onMuteChanged(boolean muted);

    void onResume();
}
