/*
 * Keeps a lazily created list of Closeables, including the AdFlow objects made by
 * createObservable, and closes them in onDestroy; changes to the list are synchronized on this.
 */
package ad.core.model;

import androidx.annotation.CallSuper;

import app.coroutine.promise.AdFlow;
import app.coroutine.promise.Task;

import java.io.Closeable;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public abstract class CloseableComponent implements AdBaseListener {
    public volatile LinkedList<Closeable> closeables;

    public void addCloseable(Closeable closeable) {
        if (closeable == null) return;
        synchronized (this) {
            if (closeables == null) {
                closeables = new LinkedList<>();
            }
            closeables.add(closeable);
        }
    }

    /**
     * Links the task back to its flow and registers the flow, so onDestroy closes it.
     */
    public final <T> AdFlow<T> createObservable(Task<T> task) {
        AdFlow<T> promise = new AdFlow<>(task);
        task.setPromise(promise);
        addCloseable(promise);
        return promise;
    }

    public void removeCloseable(Closeable closeable) {
        if (closeable == null || closeables == null) return;
        synchronized (this) {
            closeables.remove(closeable);
        }
    }

    @CallSuper
    @Override
    public void onDestroy() {
        if (closeables == null) return;
        synchronized (this) {
            if (closeables == null) return;
            // Closing works on a copy, so a close() that calls removeCloseable on this thread
            // cannot change the list mid-iteration; the list is cleared afterwards.
            List<Closeable> copy = new LinkedList<>(closeables);
            for (Closeable closeable : copy) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            closeables.clear();
        }
    }
}
