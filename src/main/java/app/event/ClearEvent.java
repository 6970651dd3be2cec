package app.event;

/**
 * The user's local data was cleared.
 */
public class ClearEvent {
}
