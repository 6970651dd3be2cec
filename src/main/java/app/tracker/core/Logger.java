package app.tracker.core;

/**
 * Receives a tracker instance's own log output.
 */
public interface Logger {
}
