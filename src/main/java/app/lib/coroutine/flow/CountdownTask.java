package app.lib.coroutine.flow;

import com.lrz.coroutine.Dispatcher;

import app.coroutine.core.executor.DispatcherPool;

/**
 * Handle on work scheduled on a dispatcher, once or repeating; cancel stops runs not yet started.
 */
public class CountdownTask implements Runnable {
    private final Dispatcher dispatcher;
    private final long intervalMillis;
    private volatile Runnable work;

    public CountdownTask(Dispatcher dispatcher, Runnable work, long intervalMillis) {
        this.dispatcher = dispatcher;
        this.work = work;
        this.intervalMillis = intervalMillis;
    }

    @Override
    public void run() {
        Runnable w = work;
        if (w == null) return;
        // The next run is booked before this one, so a slow run does not stretch the period.
        if (intervalMillis > 0) {
            DispatcherPool.INSTANCE.executeDelayed(dispatcher, this, intervalMillis);
        }
        w.run();
    }

    public boolean isCancelled() {
        return work == null;
    }

    public void cancel() {
        work = null;
        DispatcherPool.INSTANCE.removeMain(this);
    }
}
