/*
 * Extends a request flow so that a chain of tasks reports to a single CompletionCallback when it
 * ends. Success at the end of the chain, failure, handled errors and clear each call
 * notifyCompletion. That method climbs upstream links to the nearest task that holds a callback.
 */
package app.task.chain;

import com.lrz.coroutine.Dispatcher;

import app.coroutine.promise.ErrorHandler;
import app.coroutine.promise.Task;
import app.coroutine.promise.ValueConsumer;
import app.coroutine.promise.request.AdRequestFlow;
import app.coroutine.promise.request.RequestBuilder2;

public class ChainedTask<T> extends AdRequestFlow<T> {
    public CompletionCallback completeCallback;
    /**
     * This bound handler forwards to handleError, and clear sets it to null.
     */
    public ErrorHandler<Throwable> defaultErrorHandler = error -> handleError(error);
    public ErrorHandler<Throwable> errorListener;

    @Override
    public synchronized ChainedTask<T> setResult(ValueConsumer<T> result) {
        // Results from a RequestBuilder2 executor go through the plain setResult. Any other
        // executor has its results delivered on defaultDispatcher.
        if (this.getExecutor() instanceof RequestBuilder2) {
            return (ChainedTask<T>) super.setResult(result);
        }
        return (ChainedTask<T>) super.setResultOn(defaultDispatcher, result);
    }

    public ChainedTask(Task<T> task, CompletionCallback complete) {
        super(task);
        completeCallback = complete;
    }

    private void startExecution() {
        // Keeps the handler set earlier in errorListener, then installs defaultErrorHandler in its
        // place. It goes on the error dispatcher when one exists, so every error passes through
        // handleError first.
        errorListener = getErrorHandler();
        Dispatcher dispatcher = getErrorDispatcher();
        if (dispatcher != null) {
            setErrorOn(dispatcher, defaultErrorHandler);
        } else {
            setError(defaultErrorHandler);
        }
    }

    private void handleError(Throwable error) {
        ErrorHandler<Throwable> currentErrorListener = this.errorListener;
        // With no listener the error is rethrown, and completion is not reported.
        if (currentErrorListener == null) {
            throw (RuntimeException) error;
        }
        currentErrorListener.onError(error);
        notifyCompletion();
    }

    @Override
    public synchronized void clear() {
        super.clear();
        // Completion must be reported before completeCallback is nulled, or this task's own
        // callback would be skipped.
        notifyCompletion();
        completeCallback = null;
        defaultErrorHandler = null;
        errorListener = null;
    }

    @Override
    public void onFailure(Throwable t) {
        super.onFailure(t);
        notifyCompletion();
    }

    @Override
    public void onSuccess(T result) {
        super.onSuccess(result);
        // Only a task with no downstream reports completion on success, so a success in the middle
        // of the chain does not end it.
        if (downstream == null) {
            notifyCompletion();
        }
    }

    // Walks up the chain to the first task holding a completion callback
    private void notifyCompletion() {
        ChainedTask next = this;

        do {
            if (next.completeCallback != null) {
                // Interval and cancellation are read from this task, not from next. A task with a
                // positive interval reports only once it is cancelled.
                if (getInterval() <= 0L || isCancelled()) {
                    next.completeCallback.onComplete(next);
                }
                break;
            }
            // The walk stops at the first upstream that is not a ChainedTask, so no callback above
            // that point is reached.
            if (!(next.upstream instanceof ChainedTask)) {
                break;
            }
            next = (ChainedTask) next.upstream;
        } while (next != null);
    }


    @Override
    public synchronized ChainedTask<T> copy() {
        return (ChainedTask<T>)super.copy();
    }

    @Override
    public synchronized ChainedTask<T> dispatchOn(Dispatcher dispatcher) {
        return (ChainedTask<T>) super.dispatchOn(dispatcher);
    }

    @Override
    public synchronized ChainedTask<T> delayOn(Dispatcher dispatcher, long mills) {
        return (ChainedTask) super.delayOn(dispatcher, mills);
    }

    @Override
    public synchronized ChainedTask<T> repeatOn(Dispatcher dispatcher, long repeatTimes) {
        return (ChainedTask<T>)super.repeatOn(dispatcher, repeatTimes);
    }

    public ChainedTask() {}
}
