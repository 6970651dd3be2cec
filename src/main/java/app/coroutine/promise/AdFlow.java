package app.coroutine.promise;

import android.util.Log;

import com.lrz.coroutine.Dispatcher;

import java.io.Closeable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;

import app.coroutine.core.executor.DispatcherPool;
import app.lib.coroutine.flow.CountdownTask;

/**
 * A unit of async work: its Task runs on a dispatcher (once, after a delay, or repeating), and the
 * value or error it produces is handed to the registered callbacks, each on its own dispatcher
 * when one was given, else on the thread that produced it. map() chains a flow that starts with
 * its head. The many spellings of each operation are the ones the callers use.
 */
@SuppressWarnings("unchecked")
public class AdFlow<T> implements Closeable, Cloneable {
    /** Values produced so far, oldest first (see cacheResults). */
    public LinkedBlockingDeque<Box<T>> queue = new LinkedBlockingDeque<>();
    /** Delivery thread fixed by a subclass when no result dispatcher is set. */
    public volatile Dispatcher deliveryDispatcher;
    /** Dispatcher subclasses deliver on when they choose one themselves. */
    public Dispatcher defaultDispatcher = Dispatcher.MAIN;
    /** Head of a map() chain, whose task runs for the whole chain. */
    public AdFlow<?> parent;
    public AdFlow<?> upstream;
    public AdFlow<?> downstream;
    public Task<T> task;

    private Mapper<Object, T> mapper;
    private Dispatcher dispatcher;
    private Dispatcher resultDispatcher;
    private Dispatcher errorDispatcher;
    private ValueConsumer<T> result;
    private ErrorHandler<Throwable> errorHandler;
    private List<ValueConsumer<T>> doneListeners = new CopyOnWriteArrayList<>();
    private long delay;
    private long interval;
    private int retries;
    /** How many of the latest values getResults keeps; -1 keeps all of a one-shot flow. */
    private int cacheSize = -1;
    private volatile boolean started;
    private volatile boolean cancelled;
    private volatile boolean done;
    private volatile CountdownTask job;

    public AdFlow() {
    }

    public AdFlow(Task<T> task) {
        this.task = task;
        if (task != null) {
            task.setPromise(this);
        }
    }

    /* ---- task thread, timing ---- */

    public synchronized AdFlow<T> setDispatcher(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
        return this;
    }

    public synchronized AdFlow<T> dispatchOn(Dispatcher dispatcher) {
        return setDispatcher(dispatcher);
    }

    public AdFlow<T> onDispatcher(Dispatcher dispatcher) {
        return dispatchOn(dispatcher);
    }

    public AdFlow<T> observeOn(Dispatcher dispatcher) {
        return dispatchOn(dispatcher);
    }

    /**
     * Runs on the dispatcher, starting once the caller's current chain of settings is done (the
     * start is posted to the main looper), so settings chained after this call still apply; an
     * explicit start before then wins and the posted one does nothing.
     */
    public AdFlow<T> runOn(Dispatcher dispatcher) {
        dispatchOn(dispatcher);
        DispatcherPool.INSTANCE.execute(Dispatcher.MAIN, this::start);
        return this;
    }

    public AdFlow<T> subscribeOn(Dispatcher dispatcher) {
        return runOn(dispatcher);
    }

    public synchronized AdFlow<T> delay(long millis) {
        this.delay = millis;
        return this;
    }

    public synchronized AdFlow<T> interval(long millis) {
        this.interval = millis;
        return this;
    }

    public AdFlow<T> repeat(long millis) {
        return interval(millis);
    }

    /** Runs the task again, up to times more, when it fails. */
    public synchronized AdFlow<T> retry(int times) {
        this.retries = times;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public Dispatcher getCurrentDispatcher() {
        return dispatcher;
    }

    /* ---- value callbacks ---- */

    public synchronized AdFlow<T> setResult(ValueConsumer<T> consumer) {
        this.result = after(consumer, resultDispatcher != null ? resultDispatcher : deliveryDispatcher);
        deliverIfDone(resultDispatcher != null ? resultDispatcher : deliveryDispatcher, consumer);
        return this;
    }

    /**
     * A callback set on a flow that has one already runs after it, as each caller along a chain adds
     * its own (a model's bookkeeping, then its presenter's); the earlier one keeps its thread.
     */
    private ValueConsumer<T> after(ValueConsumer<T> consumer, Dispatcher on) {
        ValueConsumer<T> earlier = result;
        Dispatcher earlierOn = resultDispatcher != null ? resultDispatcher : deliveryDispatcher;
        if (earlier == null || consumer == null) return consumer;
        return value -> {
            if (earlierOn == on) earlier.accept(value);
            else deliver(earlierOn, () -> earlier.accept(value));
            consumer.accept(value);
        };
    }

    /** A flow that has already resolved hands its value to a callback set afterwards, as a promise does. */
    private void deliverIfDone(Dispatcher d, ValueConsumer<T> consumer) {
        Box<T> last = done && interval <= 0 ? queue.peekLast() : null;
        if (last != null && consumer != null) {
            deliver(d, () -> {
                if (!cancelled) consumer.accept(last.value);
            });
        }
    }

    public synchronized AdFlow<T> setResultOn(Dispatcher dispatcher, ValueConsumer<T> consumer) {
        // Sets the field itself: subclasses route setResult here, so calling it would loop.
        this.result = after(consumer, dispatcher);
        this.resultDispatcher = dispatcher;
        deliverIfDone(dispatcher, consumer);
        return this;
    }

    public AdFlow<T> onSuccess(ValueConsumer<? super T> consumer) {
        return setResult((ValueConsumer<T>) consumer);
    }

    public AdFlow<T> onResult(ValueConsumer<? super T> consumer) {
        return setResult((ValueConsumer<T>) consumer);
    }

    public AdFlow<T> then(ValueConsumer<? super T> consumer) {
        return setResult((ValueConsumer<T>) consumer);
    }

    public AdFlow<T> observe(ValueConsumer<? super T> consumer) {
        return setResult((ValueConsumer<T>) consumer);
    }

    public AdFlow<T> onValue(ValueConsumer<? super T> consumer) {
        return setResult((ValueConsumer<T>) consumer);
    }

    public AdFlow<T> subscribe(ValueConsumer<? super T> consumer) {
        return setResult((ValueConsumer<T>) consumer);
    }

    public AdFlow<T> runPending(ValueConsumer<? super T> consumer) {
        return setResult((ValueConsumer<T>) consumer);
    }

    public AdFlow<T> onSuccess(Dispatcher dispatcher, ValueConsumer<? super T> consumer) {
        return setResultOn(dispatcher, (ValueConsumer<T>) consumer);
    }

    public AdFlow<T> onResult(Dispatcher dispatcher, ValueConsumer<? super T> consumer) {
        return setResultOn(dispatcher, (ValueConsumer<T>) consumer);
    }

    public AdFlow<T> onResultOn(Dispatcher dispatcher, ValueConsumer<? super T> consumer) {
        return setResultOn(dispatcher, (ValueConsumer<T>) consumer);
    }

    public AdFlow<T> onSuccessOn(Dispatcher dispatcher, ValueConsumer<? super T> consumer) {
        return setResultOn(dispatcher, (ValueConsumer<T>) consumer);
    }

    public AdFlow<T> observe(Dispatcher dispatcher, ValueConsumer<? super T> consumer) {
        return setResultOn(dispatcher, (ValueConsumer<T>) consumer);
    }

    public AdFlow<T> subscribe(Dispatcher dispatcher, ValueConsumer<? super T> consumer) {
        return setResultOn(dispatcher, (ValueConsumer<T>) consumer);
    }

    public AdFlow<T> subscribeOn(Dispatcher dispatcher, ValueConsumer<? super T> consumer) {
        return setResultOn(dispatcher, (ValueConsumer<T>) consumer);
    }

    public AdFlow<T> thenOn(Dispatcher dispatcher, ValueConsumer<? super T> consumer) {
        return setResultOn(dispatcher, (ValueConsumer<T>) consumer);
    }

    public AdFlow<T> onComplete(Dispatcher dispatcher, ValueConsumer<? super T> consumer) {
        return setResultOn(dispatcher, (ValueConsumer<T>) consumer);
    }

    /** Adds a listener for the value beside the main callback (used by aggregates). */
    public AdFlow<T> onDone(ValueConsumer<T> consumer) {
        doneListeners.add(consumer);
        return this;
    }

    /** Keeps only the latest count values for getResults (also for a repeating flow). */
    public synchronized AdFlow<T> cacheResults(int count) {
        this.cacheSize = count;
        return this;
    }

    public LinkedBlockingDeque<Box<T>> getResults() {
        return queue;
    }

    public Dispatcher getResultDispatcher() {
        return resultDispatcher;
    }

    /* ---- error callbacks ---- */

    @SuppressWarnings("unchecked")
    public synchronized <E extends Throwable> AdFlow<T> setError(ErrorHandler<E> handler) {
        this.errorHandler = (ErrorHandler<Throwable>) handler;
        return this;
    }

    public synchronized <E extends Throwable> AdFlow<T> setErrorOn(Dispatcher dispatcher, ErrorHandler<E> handler) {
        this.errorDispatcher = dispatcher;
        return setError(handler);
    }

    public <E extends Throwable> AdFlow<T> setErrorHandler(Dispatcher dispatcher, ErrorHandler<E> handler) {
        return setErrorOn(dispatcher, handler);
    }

    public <E extends Throwable> AdFlow<T> onError(ErrorHandler<E> handler) {
        return setError(handler);
    }

    public <E extends Throwable> AdFlow<T> onFailure(ErrorHandler<E> handler) {
        return setError(handler);
    }

    public <E extends Throwable> AdFlow<T> error(ErrorHandler<E> handler) {
        return setError(handler);
    }

    public <E extends Throwable> AdFlow<T> catchRequestError(ErrorHandler<E> handler) {
        return setError(handler);
    }

    public <E extends Throwable> AdFlow<T> onRequestError(ErrorHandler<E> handler) {
        return setError(handler);
    }

    public <E extends Throwable> AdFlow<T> catchError(ErrorHandler<E> handler) {
        return setError(handler);
    }

    public <E extends Throwable> AdFlow<T> onError(Dispatcher dispatcher, ErrorHandler<E> handler) {
        return setErrorOn(dispatcher, handler);
    }

    public <E extends Throwable> AdFlow<T> onErrorOn(Dispatcher dispatcher, ErrorHandler<E> handler) {
        return setErrorOn(dispatcher, handler);
    }

    public <E extends Throwable> AdFlow<T> catchError(Dispatcher dispatcher, ErrorHandler<E> handler) {
        return setErrorOn(dispatcher, handler);
    }

    public ErrorHandler<Throwable> getErrorHandler() {
        return errorHandler;
    }

    public Dispatcher getErrorDispatcher() {
        return errorDispatcher;
    }

    /* ---- start ---- */

    public Task<T> getExecutor() {
        return task;
    }

    /** The task that runs for this flow: the head's task in a map() chain. */
    public synchronized Task<?> asTask() {
        return parent != null ? parent.asTask() : task;
    }

    /** Starts the work on its dispatcher (BACKGROUND when none was chosen); later calls do nothing. */
    public synchronized AdFlow<T> start() {
        if (parent != null) {
            parent.start();
            return this;
        }
        if (started || cancelled) return this;
        started = true;
        // A copy shares its task: the task reports to the flow that starts it.
        if (task != null) task.setPromise(this);
        Dispatcher d = dispatcher != null ? dispatcher : Dispatcher.BACKGROUND;
        job = DispatcherPool.INSTANCE.schedule(d, this::runTask, delay, interval);
        return this;
    }

    private void runTask() {
        if (cancelled) return;
        Task<?> t = asTask();
        if (t != null) {
            t.run();
        }
    }

    public AdFlow<T> execute() {
        return start();
    }

    public AdFlow<T> request() {
        return start();
    }

    public AdFlow<T> launch() {
        return start();
    }

    public AdFlow<T> build() {
        return start();
    }

    /** Starts the work; the argument (a count in the callers) does not change how it runs. */
    public AdFlow<T> submit(int ignored) {
        return start();
    }

    public AdFlow<T> start(Dispatcher dispatcher) {
        dispatchOn(dispatcher);
        if (parent != null) parent.dispatchOn(dispatcher);
        return start();
    }

    public AdFlow<T> startOn(Dispatcher dispatcher) {
        return start(dispatcher);
    }

    public AdFlow<T> execute(Dispatcher dispatcher) {
        return start(dispatcher);
    }

    /** Starts on the dispatcher after millis. */
    public synchronized AdFlow<T> delayOn(Dispatcher dispatcher, long millis) {
        dispatchOn(dispatcher);
        delay(millis);
        if (parent != null) parent.delayOn(dispatcher, millis);
        return start();
    }

    public AdFlow<T> executeDelayed(Dispatcher dispatcher, long millis) {
        return delayOn(dispatcher, millis);
    }

    public AdFlow<T> runDelayed(Dispatcher dispatcher, long millis) {
        return delayOn(dispatcher, millis);
    }

    public AdFlow<T> runOn(Dispatcher dispatcher, long millis) {
        return delayOn(dispatcher, millis);
    }

    /** Starts on the dispatcher and runs again every millis until cancelled or finished. */
    public synchronized AdFlow<T> repeatOn(Dispatcher dispatcher, long millis) {
        dispatchOn(dispatcher);
        interval(millis);
        if (parent != null) parent.repeatOn(dispatcher, millis);
        return start();
    }

    public AdFlow<T> repeat(Dispatcher dispatcher, long millis) {
        return repeatOn(dispatcher, millis);
    }

    public AdFlow<T> scheduleRepeat(Dispatcher dispatcher, long millis) {
        return repeatOn(dispatcher, millis);
    }

    /** Polls: first run after millis, then every millis, until cancelled or finished. */
    public synchronized AdFlow<T> delay(Dispatcher dispatcher, long millis) {
        dispatchOn(dispatcher);
        delay(millis);
        interval(millis);
        return start();
    }

    /* ---- values and errors ---- */

    /** Takes the task's value: records it and hands it on, unless the flow was cancelled. */
    public void resolve(T value) {
        if (cancelled) return;
        if (interval <= 0) {
            done = true;
        }
        onSuccess(value);
    }

    /** Takes the task's error: runs the task again while retries are left, else hands it on. */
    public void fail(Throwable e) {
        if (cancelled) return;
        synchronized (this) {
            if (retries > 0 && parent == null) {
                retries--;
                Dispatcher d = dispatcher != null ? dispatcher : Dispatcher.BACKGROUND;
                DispatcherPool.INSTANCE.execute(d, this::runTask);
                return;
            }
        }
        if (interval <= 0) {
            done = true;
        }
        onFailure(e);
    }

    /** Delivers a value to the callbacks and down the chain. */
    @SuppressWarnings("unchecked")
    public void onSuccess(T value) {
        if (interval <= 0 || cacheSize >= 0) {
            queue.add(new Box<>(value));
            while (cacheSize >= 0 && queue.size() > cacheSize) {
                queue.pollFirst();
            }
        }
        ValueConsumer<T> consumer = result;
        Dispatcher d = resultDispatcher != null ? resultDispatcher : deliveryDispatcher;
        deliver(d, () -> {
            if (cancelled) return;
            if (consumer != null) {
                consumer.accept(value);
            }
            for (ValueConsumer<T> listener : doneListeners) {
                listener.accept(value);
            }
        });
        AdFlow<Object> next = (AdFlow<Object>) downstream;
        if (next != null) {
            Object mapped;
            try {
                mapped = next.mapper != null ? next.mapper.apply(value) : value;
            } catch (Throwable e) {
                next.fail(e);
                return;
            }
            next.resolve(mapped);
        }
    }

    /** Delivers an error to the error callback, or down the chain when there is none. */
    public void onFailure(Throwable e) {
        ErrorHandler<Throwable> handler = errorHandler;
        if (handler == null) {
            if (downstream != null) {
                downstream.fail(e);
            } else {
                Log.w("AdFlow", "unhandled flow error", e);
            }
            return;
        }
        Dispatcher d = errorDispatcher != null ? errorDispatcher : deliveryDispatcher;
        deliver(d, () -> {
            if (!cancelled) handler.onError(e);
        });
    }

    private static void deliver(Dispatcher d, Runnable r) {
        // Already on the target main thread: run in place rather than wait a looper turn.
        if (d == null || (d == Dispatcher.MAIN && DispatcherPool.INSTANCE.isMainThread())) {
            r.run();
        } else {
            DispatcherPool.INSTANCE.execute(d, r);
        }
    }

    /** A flow fed with this flow's values converted by mapper; starting it starts this one. */
    public synchronized <F> AdFlow<F> map(Mapper<T, F> mapper) {
        return chain(new AdFlow<>(), mapper);
    }

    /** Links next below this flow, fed through mapper. */
    @SuppressWarnings("unchecked")
    protected synchronized <F> AdFlow<F> chain(AdFlow<F> next, Mapper<T, F> mapper) {
        next.parent = parent != null ? parent : this;
        next.upstream = this;
        next.mapper = (Mapper<Object, F>) (Mapper<?, F>) mapper;
        next.dispatcher = dispatcher;
        next.interval = interval;
        downstream = next;
        return next;
    }

    /* ---- state, end ---- */

    public boolean isDone() {
        return done;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Stops further runs of a repeating flow and marks it done; callbacks already queued still run. */
    public synchronized void finish() {
        done = true;
        CountdownTask j = job;
        if (j != null) {
            j.cancel();
        }
    }

    /** Stops the flow and its chain: no more runs, no more callbacks. */
    public void cancel() {
        synchronized (this) {
            if (cancelled) return;
            cancelled = true;
            CountdownTask j = job;
            if (j != null) {
                j.cancel();
            }
        }
        if (parent != null) parent.cancel();
        if (downstream != null) downstream.cancel();
        clear();
    }

    /** Drops the callbacks so a finished or cancelled flow holds no listeners. */
    public synchronized void clear() {
        result = null;
        errorHandler = null;
        doneListeners.clear();
    }

    @Override
    public void close() {
        cancel();
    }

    /** A fresh, unstarted flow of the same class with the same task and settings. */
    @SuppressWarnings("unchecked")
    public synchronized AdFlow<T> copy() {
        try {
            AdFlow<T> c = (AdFlow<T>) super.clone();
            c.queue = new LinkedBlockingDeque<>();
            c.doneListeners = new CopyOnWriteArrayList<>(doneListeners);
            c.started = false;
            c.cancelled = false;
            c.done = false;
            c.job = null;
            return c;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
