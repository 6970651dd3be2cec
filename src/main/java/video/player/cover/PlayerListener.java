/*
 * Callbacks for playback events: play/pause changes, position and buffer updates, start, seek,
 * completion and preparation.
 */
package video.player.cover;

public interface PlayerListener {
    void onPlayingChanged(boolean isPlaying);

    void onPositionChanged(long position);

    void onBufferUpdate(long bufferedPosition, int bufferedPercent);

    void onStart(long position);

    void onSeek(long position);

    void onCompletion();

    void onPrepared();
}
