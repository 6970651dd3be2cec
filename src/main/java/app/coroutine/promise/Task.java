/*
 * Unit of work run at a priority: run computes a value and passes it to the bound flow. The flow
 * must be set with setPromise before running; without one, or once that flow is cancelled, run
 * does nothing. Any Throwable thrown by compute or resolve fails the flow instead.
 */
package app.coroutine.promise;

import app.coroutine.core.Priority;
import app.coroutine.core.PriorityRunnable;

/**
 * 异步任务的执行体，执行结果交给所属的 Flow
 */
public abstract class Task<T> extends PriorityRunnable {
    public volatile AdFlow<T> promise;
    private volatile StackTraceElement[] trace;

    public Task(Priority priority) {
        super(priority);
    }

    public synchronized AdFlow<T> getPromise() {
        return promise;
    }

    public StackTraceElement[] getTrace() {
        return trace;
    }

    public synchronized void setPromise(AdFlow<T> promise) {
        this.promise = promise;
    }

    public synchronized void setTrace(StackTraceElement[] trace) {
        this.trace = trace;
    }

    public abstract T compute();

    @Override
    public void run() {
        AdFlow<T> p = promise;
        if (p == null) return;
        if (p.isCancelled()) return;
        try {
            p.resolve(compute());
        } catch (Throwable e) {
            p.fail(e);
        }
    }

    public Task() {
        super(Priority.DEFAULT);
    }
}
