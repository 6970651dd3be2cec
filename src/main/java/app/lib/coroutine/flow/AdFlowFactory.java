package app.lib.coroutine.flow;

import com.lrz.coroutine.Dispatcher;

import app.ad.core.model.flow.FlowEmitter;
import app.coroutine.core.executor.DispatcherPool;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.Task;

/**
 * Entry points of the flow layer: wraps tasks into flows (not started) and runs plain runnables on
 * a dispatcher, now or later. The several names of each operation are the ones callers use.
 */
public final class AdFlowFactory {

    private AdFlowFactory() {
    }

    public static void setPoolSize(int size) {
        DispatcherPool.INSTANCE.setPoolSize(size);
    }

    /** Wraps the task into a flow; nothing runs until the flow is started. */
    public static <T> AdFlow<T> create(Task<T> task) {
        return new AdFlow<>(task);
    }

    public static <T> AdFlow<T> createTask(Task<T> task) {
        return create(task);
    }

    public static <T> AdFlow<T> from(Task<T> task) {
        return create(task);
    }

    public static <T> AdFlow<T> fromTask(Task<T> task) {
        return create(task);
    }

    public static <T> AdFlow<T> fromEmitter(FlowEmitter<T> emitter) {
        return create(emitter);
    }

    public static void execute(Dispatcher dispatcher, Runnable runnable) {
        DispatcherPool.INSTANCE.execute(dispatcher, runnable);
    }

    public static void launch(Dispatcher dispatcher, Runnable runnable) {
        execute(dispatcher, runnable);
    }

    public static void post(Dispatcher dispatcher, Runnable runnable) {
        execute(dispatcher, runnable);
    }

    public static void run(Dispatcher dispatcher, Runnable runnable) {
        execute(dispatcher, runnable);
    }

    public static void runOn(Dispatcher dispatcher, Runnable runnable) {
        execute(dispatcher, runnable);
    }

    /** Runs now on the dispatcher; the handle can still cancel it before it starts. */
    public static CountdownTask createCountdown(Dispatcher dispatcher, Runnable runnable) {
        return DispatcherPool.INSTANCE.schedule(dispatcher, runnable, 0, 0);
    }

    public static CountdownTask postDelayed(Dispatcher dispatcher, Runnable runnable, long delayMillis) {
        return DispatcherPool.INSTANCE.schedule(dispatcher, runnable, delayMillis, 0);
    }

    public static CountdownTask runDelayed(Dispatcher dispatcher, Runnable runnable, long delayMillis) {
        return postDelayed(dispatcher, runnable, delayMillis);
    }

    public static CountdownTask delay(Dispatcher dispatcher, Runnable runnable, long delayMillis) {
        return postDelayed(dispatcher, runnable, delayMillis);
    }

    public static CountdownTask schedule(Dispatcher dispatcher, Runnable runnable, long delayMillis) {
        return postDelayed(dispatcher, runnable, delayMillis);
    }
}
