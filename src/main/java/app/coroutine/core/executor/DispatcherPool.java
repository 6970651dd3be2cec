package app.coroutine.core.executor;

import android.os.Handler;
import android.os.Looper;

import com.lrz.coroutine.Dispatcher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.lib.coroutine.flow.CountdownTask;

/**
 * Runs work on a dispatcher: MAIN on the main looper, IO on a growing pool for blocking calls,
 * BACKGROUND on a fixed pool sized to the CPUs. Delays are timed on one scheduler thread and then
 * handed to the target dispatcher, so a delayed IO job never holds a pool thread while waiting.
 */
public final class DispatcherPool {
    public static final DispatcherPool INSTANCE = new DispatcherPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService io = Executors.newCachedThreadPool(r -> newThread(r, "flow-io"));
    private final ThreadPoolExecutor background = (ThreadPoolExecutor) Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()), r -> newThread(r, "flow-bg"));
    private final ScheduledExecutorService timer =
            Executors.newSingleThreadScheduledExecutor(r -> newThread(r, "flow-timer"));

    private DispatcherPool() {
    }

    private static Thread newThread(Runnable r, String name) {
        Thread t = new Thread(r, name);
        // Pool threads must not keep the process alive on exit.
        t.setDaemon(true);
        return t;
    }

    public void setPoolSize(int size) {
        if (size <= 0) return;
        // Growing the maximum first keeps core <= max at every step.
        if (size > background.getMaximumPoolSize()) {
            background.setMaximumPoolSize(size);
            background.setCorePoolSize(size);
        } else {
            background.setCorePoolSize(size);
            background.setMaximumPoolSize(size);
        }
    }

    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs the runnable on the dispatcher as soon as it is free. */
    public void execute(Dispatcher dispatcher, Runnable runnable) {
        if (dispatcher == null || dispatcher == Dispatcher.MAIN) {
            mainHandler.post(runnable);
        } else if (dispatcher == Dispatcher.IO) {
            io.execute(runnable);
        } else {
            background.execute(runnable);
        }
    }

    /** Runs the runnable on the dispatcher after delayMillis. */
    public void executeDelayed(Dispatcher dispatcher, Runnable runnable, long delayMillis) {
        if (delayMillis <= 0) {
            execute(dispatcher, runnable);
        } else if (dispatcher == null || dispatcher == Dispatcher.MAIN) {
            mainHandler.postDelayed(runnable, delayMillis);
        } else {
            timer.schedule(() -> execute(dispatcher, runnable), delayMillis, TimeUnit.MILLISECONDS);
        }
    }

    /** Removes a runnable still waiting on the main looper; pool work is stopped by its own flag. */
    public void removeMain(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    /**
     * Runs the runnable after delayMillis, then every intervalMillis when that is above zero, until
     * the returned task is cancelled.
     */
    public CountdownTask schedule(Dispatcher dispatcher, Runnable runnable, long delayMillis, long intervalMillis) {
        CountdownTask task = new CountdownTask(dispatcher, runnable, intervalMillis);
        executeDelayed(dispatcher, task, delayMillis);
        return task;
    }
}
