package app.base.mvp;

/**
 * The named task under the name some callers use.
 */
public abstract class PendingTask extends NamedTask {

    public PendingTask(String name) {
        super(name);
    }
}
