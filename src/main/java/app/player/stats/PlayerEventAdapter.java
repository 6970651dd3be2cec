package app.player.stats;

/**
 * Playback events of one IYLPlayer, all on the main thread. Every method is empty, so pages and the
 * statistics listener override only what they need. The last argument is the task's source (its
 * cusInt4, the page type).
 */
public class PlayerEventAdapter {
    /**
     * Playback started or resumed.
     */
    public void onPageOpen(String page, String videoID, String from) {
    }

    /**
     * First start of a task.
     */
    public void onVideoPlay(String page, String videoID, String from) {
    }

    /**
     * A whole pass has been played; position is the duration in milliseconds. With looping on,
     * the next pass starts after this returns unless the listener stopped the task.
     */
    public void onVideoProgress(String page, String videoID, String from, int position) {
    }

    /**
     * The task was stopped (switched away, stopped or released).
     */
    public void onVideoEnd(String page, String videoID, String from) {
    }

    public void onVideoPause(String page, String videoID, String from) {
    }

    /**
     * Reached the end with looping off.
     */
    public void onVideoComplete(String page, String videoID, String from) {
    }
}
