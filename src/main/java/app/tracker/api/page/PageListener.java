package app.tracker.api.page;

/**
 * Told when tracked pages are shown and left.
 */
public interface PageListener {
}
