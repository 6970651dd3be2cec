/*
 * Combines several child flows into one flow whose Integer result reports how the children
 * settled, in the mode chosen by the factory: allOf, race or anyOf. build hooks each child's
 * completion to onChildSettled with a null error. startSources wraps each child's error handler so
 * that failures reach onChildSettled too, and only then starts the child. The aggregate has no
 * work of its own: its task just starts the children, and the result is resolved or failed later
 * from onChildSettled under the object's lock. cancel cancels the children and drops sources, so
 * later settlements decide nothing.
 */
package app.coroutine.promise;

import app.coroutine.core.executor.DispatcherPool;
import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.CoroutineFlowException;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.annotation.NonNull;

/**
 * 聚合，比如： allOf、anyOf
 * 这个任务本身不存在执行体
 */
public class Aggregate extends AdFlow<Integer> {

    public AdFlow<?>[] sources;
    /**
     * Children settled so far, with or without error; compared with sources.length to tell when
     * all have finished.
     */
    public AtomicInteger completedCount = new AtomicInteger();
    /**
     * Children that settled without error; this is the allOf result and decides whether anyOf
     * succeeds or fails.
     */
    public AtomicInteger successCount = new AtomicInteger();
    // 1: allOf, 2: race, 3: anyOf
    private int mode = 1;
    /**
     * Whether race and anyOf cancel the other children once decided; race keeps the default true,
     * while raceCancelling and anyOf overwrite it.
     */
    private volatile boolean cancelOthers = true;

    public Aggregate() {
    }

    public Aggregate(AdFlow<?>[] src) {
        sources = src;
        queue = new LinkedBlockingDeque<>();
    }

    /**
     * Synchronized so each increment and its threshold check act as one step; the counters only
     * grow, so a test like completedCount == 1 matches for a single call.
     */
    private synchronized void onChildSettled(Throwable e, AdFlow<?> child) {
        completedCount.incrementAndGet();

        if (e == null) {
            successCount.incrementAndGet();
        }

        switch (mode) {
            case 1:
                if (sources != null) {
                    // allOf resolves with the number of successes once every child has settled,
                    // e.g. 3 children with one error resolve to 2.
                    if (completedCount.get() >= sources.length) {
                        resolve(successCount.get());
                    }
                }
                break;
            case 2:
                if (sources != null) {
                    // race is decided by the first child to settle: it resolves 1 if that child
                    // succeeded and 0 if it failed, because successCount was updated just above.
                    if (completedCount.get() == 1) {
                        resolve(successCount.get());
                        if (cancelOthers) {
                            // 取消掉其它的任务
                            for (AdFlow<?> f : sources) {
                                if (f != child) {
                                    f.cancel();
                                }
                            }
                        }
                    }
                }
                break;
            case 3:
                if (sources != null) {
                    // anyOf resolves 1 on the first success; later successes push the count past 1
                    // and change nothing.
                    if (successCount.get() == 1) {
                        resolve(1);
                        if (cancelOthers) {
                            // 取消掉其它的任务
                            for (AdFlow<?> f : sources) {
                                if (f != child) {
                                    f.cancel();
                                }
                            }
                        }
                    }
                }
                if (sources != null) {
                    // If every child has settled and none succeeded, the aggregate fails instead
                    // of resolving.
                    if (completedCount.get() >= sources.length && successCount.get() == 0) {
                        fail(new CoroutineFlowException("all streams are error!"));
                    }
                }


                break;
        }


    }

    /**
     * Wraps a child's original error handler: runs it on the given dispatcher through
     * DispatcherPool, or inline when there is none, then reports the error to the owning
     * aggregate.
     */
    public static class ChildErrorHandler implements ErrorHandler<Throwable>{

        private final ErrorHandler<?> handler;
        private final Dispatcher dispatcher;
        private final Aggregate owner;
        public final AdFlow<?> source;

        public ChildErrorHandler(AdFlow<?> source, ErrorHandler<?> handler, Dispatcher dispatcher, Aggregate owner){
            this.handler = handler;
            this.dispatcher = dispatcher;
            this.owner = owner;
            this.source = source;
        }

        @Override
        public void onError(Throwable e) {
            if (handler != null) {
                if (dispatcher != null) {
                    DispatcherPool.INSTANCE.execute(dispatcher, () -> {
                        ((ErrorHandler<Throwable>)handler).onError(e);
                    });
                } else {
                    ((ErrorHandler<Throwable>)handler).onError(e);
                }
            }

            // Reported right after scheduling, so the aggregate may count the error before a
            // dispatched handler has run.
            notifyChildSettled(owner, e, source);
        }
    }

    /**
     * 订阅一个子Flow的异常
     */
    private void subscribeChild(AdFlow<?> f) {
        ErrorHandler<Throwable> h = f.getErrorHandler();
        Dispatcher dispatcher = f.getErrorDispatcher();
        // With no error dispatcher, the child's handler runs on its result dispatcher.
        if (dispatcher == null) {
            dispatcher = f.getResultDispatcher();
        }
        // Replaces the child's handler; the original stays inside the wrapper, so it still runs.
        f.setErrorHandler(dispatcher, new ChildErrorHandler(f, h, dispatcher, this));
    }




    /* 以下是聚合操作 */

    /**
     * logic and
     *
     * @param sources 任务数组
     * @return 聚合
     */
    @NonNull
    public static Aggregate allOf(AdFlow<?>... sources) {
        Aggregate p = build(sources);
        p.mode = 1;
        return p;
    }


    /**
     * 赛跑，第一个结束（成功或失败）的任务决定结果
     *
     * @param sources 任务数组
     * @return 聚合
     */
    @NonNull
    public static Aggregate raceCancelling(boolean cancelOthers, AdFlow<?>... sources) {
        Aggregate p = build(sources);
        p.mode = 2;
        p.cancelOthers = cancelOthers;
        return p;
    }

    @NonNull
    public static Aggregate race(AdFlow<?>... sources) {
        Aggregate p = build(sources);
        p.mode = 2;
        return p;
    }

    /**
     * @param cancelOthers 当获取到一个成功，是否要取消其它任务
     */
    @NonNull
    public static Aggregate anyOf(boolean cancelOthers, AdFlow<?>... sources) {
        Aggregate p = build(sources);
        p.mode = 3;
        p.cancelOthers = cancelOthers;
        return p;
    }

    public static void startChildren(Aggregate a){
        a.startSources();
    }


    public static void notifyChildSettled(Aggregate a, Throwable err, AdFlow f){
        a.onChildSettled(err, f);
    }

    @NonNull
    private static Aggregate build(AdFlow<?>... sources) {
        Aggregate a = new Aggregate(sources);

        // 订阅每一个
        AdFlow<?>[] array = a.sources;
        if (array != null && array.length > 0) {
            for (AdFlow<?> s : array) {
                // Completion is reported with a null error; errors arrive through
                // ChildErrorHandler, which is installed only when the children start.
                s.onDone((any)->notifyChildSettled(a, null, s));
            }
        }

        return a;
    }

    /**
     * 开启所有任务，也就是开启这个聚合，start位于Task的操作
     */
    private synchronized void startSources() {
        AdFlow<?>[] array = sources;
        if (array != null && array.length > 0) {
            for (AdFlow<?> s : array) {
                // Subscribing before start puts the wrapper in place before the child can run and
                // fail.
                subscribeChild(s);
                s.start();
            }
        }
    }

    @Override
    public synchronized void cancel() {
        AdFlow<?>[] array = sources;
        if (array != null && array.length > 0) {
            for (AdFlow<?> s : array) {
                s.cancel();
            }
            // With sources null, every mode in onChildSettled is skipped, so children that settle
            // after cancel resolve nothing.
            sources = null;
        }
        super.cancel();
    }

    @Override
    public void resolve(Integer result) {
        // Negative results are dropped; this is why the -1 returned by the aggregate's own task
        // never resolves it.
        if (result >= 0) {
            // An already chosen delivery dispatcher is kept; otherwise the result dispatcher is
            // used, then the current one.
            if (deliveryDispatcher == null) {
                deliveryDispatcher = getResultDispatcher();
                if (deliveryDispatcher == null) {
                    deliveryDispatcher = getCurrentDispatcher();
                }
            }
            super.resolve(result);
        }
    }

    @Override
    public synchronized AdFlow<Integer> start() {
        Dispatcher dispatcher = getCurrentDispatcher();
        // An aggregate started without a dispatcher runs on Dispatcher.MAIN.
        if (dispatcher == null) {
            setDispatcher(Dispatcher.MAIN);
        }
        return super.start();
    }


    @Override
    public synchronized Task<?> asTask() {
        AdFlow<?> currentParent = parent;
        if (currentParent != null) {
            return currentParent.asTask();
        }

        // Created once and reused; its compute only starts the children and returns -1, which
        // resolve ignores.
        if (task == null) {
            task = new Task<Integer>() {
                @Override
                public Integer compute() {
                    Aggregate.startChildren(Aggregate.this);
                    return -1;
                }
            };
            task.setPromise(Aggregate.this);
        }

        return task;
    }

    @Override
    public synchronized <F> AdFlow<F> map(Mapper<Integer, F> mapper) {
        return super.map(mapper);
    }
}
