package app.event;

/**
 * The user has been idle.
 */
public class IdleEvent {
}
