/*
 * Callbacks through which a player engine reports preparation, buffering, completion, errors,
 * info, start, video size and progress.
 */
package app.player.ui;

public interface PlayerListener {

    void onPrepared();

    void onBufferingUpdate(int percent);

    void onComplete();

    void onError(int error, int extra, String message);

    void onInfo(int what, int extra);

    void onStart();

    void onVideoSizeChanged(int width, int height);

    void onProgress(long position, long duration);
}
