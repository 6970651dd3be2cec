package app.tracker.api.callback;

/**
 * Told how sending one event batch ended.
 */
public interface SendCallback {
}
