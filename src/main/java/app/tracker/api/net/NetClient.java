package app.tracker.api.net;

/**
 * Transport a tracker instance sends its batches through.
 */
public interface NetClient {
}
