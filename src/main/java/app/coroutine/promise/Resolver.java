/*
 * Task completed from outside: run and compute do nothing, so the bound flow settles only through
 * complete or fail, and each of these does nothing once the flow is unbound or cancelled.
 */
package app.coroutine.promise;

/**
 * 手动创建一个异步任务
 */
public abstract class Resolver<T> extends Task<T> {
    public void complete(T value) {
        AdFlow<T> p = promise;
        if (p == null) return;
        if (p.isCancelled()) return;
        try {
            p.resolve(value);
        } catch (Throwable e) {
            p.fail(e);
        }
    }

    public void fail(Throwable e) {
        AdFlow<T> p = promise;
        if (p == null) return;
        if (p.isCancelled()) return;
        p.fail(e);
    }

    @Override
    public T compute() {
        return null;
    }

    @Override
    public void run() {

    }
}
