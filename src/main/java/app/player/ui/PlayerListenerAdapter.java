/*
 * Implements every PlayerListener callback as an empty method, so a subclass overrides only the
 * events it needs and ignores the rest.
 */
package app.player.ui;

public class PlayerListenerAdapter implements PlayerListener {
    @Override
    public void onPrepared() {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(int error, int extra, String message) {

    }

    @Override
    public void onInfo(int what, int extra) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onProgress(long position, long duration) {

    }
}
