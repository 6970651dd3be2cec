package app.event;

/**
 * The account changed, so pages reload what depends on the user.
 */
public class SyncEvent {
}
