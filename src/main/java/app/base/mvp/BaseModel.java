/*
 * Model side of the presenter pattern, holding a lazily created list of Closeable handles that
 * closeAll closes in one pass. submitTask and submitRequest delegate to the presenter, which
 * registers each returned flow here and removes it on release, so the list tracks in-flight work.
 * BasePresenter.attachView sets the presenter right after it constructs the model.
 */
package app.base.mvp;

import android.content.Context;

import androidx.annotation.CallSuper;

import app.coroutine.promise.AdFlow;
import app.coroutine.promise.Task;
import app.coroutine.promise.request.AdRequestFlow;
import app.coroutine.promise.request.RequestBuilder2;

import java.io.Closeable;
import java.io.IOException;
import java.util.LinkedList;

public class BaseModel<P extends BasePresenter> {
    public P presenter;
    /**
     * volatile so the unlocked null checks in closeAll and removeCloseable see a list that was
     * created under the lock.
     */
    public volatile LinkedList<Closeable> closeables;

    public void addCloseable(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        synchronized (this) {
            if (closeables == null) {
                closeables = new LinkedList<>();
            }
            closeables.add(closeable);
        }
    }

    public <T> AdFlow<T> submitTask(Task<T> task) {
        return presenter.executeTask(task);
    }

    public <B> AdRequestFlow<B> submitRequest(RequestBuilder2<B> requestBuilder2) {
        return presenter.executeRequest(requestBuilder2);
    }

    @CallSuper
    public void closeAll() {
        if (closeables != null) {
            synchronized (this) {
                if (closeables != null) {
                    // The loop runs over a copy because a close may call back into removeCloseable
                    // through the presenter's release callback.
                    LinkedList<Closeable> closeables = new LinkedList<>(this.closeables);
                    for (Closeable closeable : closeables) {
                        try {
                            closeable.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // The list object is kept and only emptied, so addCloseable after closeAll
                    // reuses it.
                    this.closeables.clear();
                }
            }
        }
    }

    public void removeCloseable(Closeable closeable) {
        if (closeable != null && closeables != null) {
            synchronized (this) {
                closeables.remove(closeable);
            }
        }
    }

    public Context getContext() {
        return presenter.getContext();
    }

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }


}
