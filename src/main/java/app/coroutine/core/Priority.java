package app.coroutine.core;

/**
 * Order in which queued work is taken from a dispatcher's pool; higher runs first.
 */
public enum Priority {
    LOW,
    DEFAULT,
    HIGH
}
