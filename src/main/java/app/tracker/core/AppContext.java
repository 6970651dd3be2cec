package app.tracker.core;

/**
 * Host app facts a tracker instance reads (ids, versions).
 */
public interface AppContext {
}
