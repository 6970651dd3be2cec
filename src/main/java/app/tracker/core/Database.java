package app.tracker.core;

/**
 * Local store where a tracker instance keeps events until they are sent.
 */
public interface Database {
}
