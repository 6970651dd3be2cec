package app.coroutine.core;

/**
 * Work carrying a priority for the dispatcher that runs it.
 */
public abstract class PriorityRunnable implements Runnable {
    public final Priority priority;

    public PriorityRunnable(Priority priority) {
        this.priority = priority;
    }
}
