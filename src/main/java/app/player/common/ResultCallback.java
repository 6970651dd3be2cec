package app.player.common;

/**
 * Receives the result of an asynchronous load, such as an HLS playlist.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
