package app.tracker.api.page;

/**
 * How events of one log name are tracked.
 */
public class TrackMode {
}
