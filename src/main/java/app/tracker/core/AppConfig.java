package app.tracker.core;

/**
 * Settings a tracker instance was started with.
 */
public class AppConfig {
}
