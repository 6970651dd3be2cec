package app.base.mvp;

/**
 * Work queued by BasePresenter.runWhenShown; tasks with the same name are equal, so one already
 * waiting is not queued twice.
 */
public abstract class NamedTask implements Runnable {
    public final String name;

    public NamedTask(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NamedTask && name.equals(((NamedTask) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
