/*
 * Abstract base for PlayerView event callbacks in which every method does nothing by default, so a
 * subclass overrides only what it needs. Each method receives the PlayerView concerned.
 */
package app.player.ui;

public abstract class PlayerViewListener {

    public void onBufferingUpdate(PlayerView videoView, int percent) {

    }

    public void onPlay(PlayerView videoView) {

    }

    public void onError(PlayerView videoView, int errorType, int errorId) {

    }

    public void onInfo(PlayerView videoView, int type, int extra) {

    }

    public void onPrepared(PlayerView videoView) {

    }

    public void onCompletion(PlayerView videoView) {

    }

    public void onProgress(PlayerView videoView, long position, long duration) {

    }

    public void onPause(PlayerView videoView) {

    }

    public void onStop(PlayerView videoView) {

    }

    public void onBufferingStuck(PlayerView player, boolean visible) {
        
    }
}
