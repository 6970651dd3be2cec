package app.coroutine.promise.request;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;

import app.coroutine.promise.AdFlow;
import app.coroutine.promise.Mapper;
import app.coroutine.promise.ValueConsumer;
import app.coroutine.promise.ErrorHandler;
import app.coroutine.promise.Task;

/**
 * Flow of one HTTP request: runs on IO and delivers its value and error on the main thread unless
 * the caller picks other dispatchers. Every error reaches the callbacks as a RequestException, as
 * the callers' handlers expect.
 */
@SuppressWarnings("unchecked")
public class AdRequestFlow<T> extends AdFlow<T> {

    public AdRequestFlow() {
        setDispatcher(Dispatcher.IO);
        deliveryDispatcher = Dispatcher.MAIN;
    }

    public AdRequestFlow(Task<T> task) {
        super(task);
        setDispatcher(Dispatcher.IO);
        deliveryDispatcher = Dispatcher.MAIN;
    }

    /** This flow itself, for callers that hold it under a wider type. */
    public AdRequestFlow<T> asFlow() {
        return this;
    }

    @Override
    public void fail(Throwable e) {
        if (!(e instanceof RequestException)) {
            e = new RequestException(String.valueOf(e.getMessage()), -1, e);
        }
        super.fail(e);
    }

    /* ---- error callbacks typed for requests: a lambda's parameter is then a RequestException ---- */

    public AdRequestFlow<T> onError(ErrorCallback handler) {
        return (AdRequestFlow<T>) super.setError(handler);
    }

    public AdRequestFlow<T> onFailure(ErrorCallback handler) {
        return (AdRequestFlow<T>) super.setError(handler);
    }

    public AdRequestFlow<T> error(ErrorCallback handler) {
        return (AdRequestFlow<T>) super.setError(handler);
    }

    public AdRequestFlow<T> catchRequestError(ErrorCallback handler) {
        return (AdRequestFlow<T>) super.setError(handler);
    }

    public AdRequestFlow<T> onRequestError(ErrorCallback handler) {
        return (AdRequestFlow<T>) super.setError(handler);
    }

    public AdRequestFlow<T> catchError(ErrorCallback handler) {
        return (AdRequestFlow<T>) super.setError(handler);
    }

    public AdRequestFlow<T> onError(Dispatcher dispatcher, ErrorCallback handler) {
        return (AdRequestFlow<T>) super.setErrorOn(dispatcher, handler);
    }

    public AdRequestFlow<T> onErrorOn(Dispatcher dispatcher, ErrorCallback handler) {
        return (AdRequestFlow<T>) super.setErrorOn(dispatcher, handler);
    }

    public AdRequestFlow<T> catchError(Dispatcher dispatcher, ErrorCallback handler) {
        return (AdRequestFlow<T>) super.setErrorOn(dispatcher, handler);
    }

    /* ---- the chain calls again, typed as a request flow ---- */

    @Override
    public AdRequestFlow<T> setDispatcher(Dispatcher dispatcher) {
        return (AdRequestFlow<T>) super.setDispatcher(dispatcher);
    }

    @Override
    public AdRequestFlow<T> dispatchOn(Dispatcher dispatcher) {
        return (AdRequestFlow<T>) super.dispatchOn(dispatcher);
    }

    @Override
    public AdRequestFlow<T> onDispatcher(Dispatcher dispatcher) {
        return (AdRequestFlow<T>) super.onDispatcher(dispatcher);
    }

    @Override
    public AdRequestFlow<T> observeOn(Dispatcher dispatcher) {
        return (AdRequestFlow<T>) super.observeOn(dispatcher);
    }

    @Override
    public AdRequestFlow<T> runOn(Dispatcher dispatcher) {
        return (AdRequestFlow<T>) super.runOn(dispatcher);
    }

    @Override
    public AdRequestFlow<T> subscribeOn(Dispatcher dispatcher) {
        return (AdRequestFlow<T>) super.subscribeOn(dispatcher);
    }

    @Override
    public AdRequestFlow<T> delay(long millis) {
        return (AdRequestFlow<T>) super.delay(millis);
    }

    @Override
    public AdRequestFlow<T> interval(long millis) {
        return (AdRequestFlow<T>) super.interval(millis);
    }

    @Override
    public AdRequestFlow<T> repeat(long millis) {
        return (AdRequestFlow<T>) super.repeat(millis);
    }

    @Override
    public AdRequestFlow<T> retry(int times) {
        return (AdRequestFlow<T>) super.retry(times);
    }

    @Override
    public AdRequestFlow<T> setResult(ValueConsumer<T> consumer) {
        return (AdRequestFlow<T>) super.setResult(consumer);
    }

    @Override
    public AdRequestFlow<T> setResultOn(Dispatcher dispatcher, ValueConsumer<T> consumer) {
        return (AdRequestFlow<T>) super.setResultOn(dispatcher, consumer);
    }

    @Override
    public AdRequestFlow<T> onSuccess(ValueConsumer<? super T> consumer) {
        return (AdRequestFlow<T>) super.onSuccess(consumer);
    }

    @Override
    public AdRequestFlow<T> onResult(ValueConsumer<? super T> consumer) {
        return (AdRequestFlow<T>) super.onResult(consumer);
    }

    @Override
    public AdRequestFlow<T> then(ValueConsumer<? super T> consumer) {
        return (AdRequestFlow<T>) super.then(consumer);
    }

    @Override
    public AdRequestFlow<T> observe(ValueConsumer<? super T> consumer) {
        return (AdRequestFlow<T>) super.observe(consumer);
    }

    @Override
    public AdRequestFlow<T> onValue(ValueConsumer<? super T> consumer) {
        return (AdRequestFlow<T>) super.onValue(consumer);
    }

    @Override
    public AdRequestFlow<T> subscribe(ValueConsumer<? super T> consumer) {
        return (AdRequestFlow<T>) super.subscribe(consumer);
    }

    @Override
    public AdRequestFlow<T> runPending(ValueConsumer<? super T> consumer) {
        return (AdRequestFlow<T>) super.runPending(consumer);
    }

    @Override
    public AdRequestFlow<T> onSuccess(Dispatcher dispatcher, ValueConsumer<? super T> consumer) {
        return (AdRequestFlow<T>) super.onSuccess(dispatcher, consumer);
    }

    @Override
    public AdRequestFlow<T> onResult(Dispatcher dispatcher, ValueConsumer<? super T> consumer) {
        return (AdRequestFlow<T>) super.onResult(dispatcher, consumer);
    }

    @Override
    public AdRequestFlow<T> onResultOn(Dispatcher dispatcher, ValueConsumer<? super T> consumer) {
        return (AdRequestFlow<T>) super.onResultOn(dispatcher, consumer);
    }

    @Override
    public AdRequestFlow<T> onSuccessOn(Dispatcher dispatcher, ValueConsumer<? super T> consumer) {
        return (AdRequestFlow<T>) super.onSuccessOn(dispatcher, consumer);
    }

    @Override
    public AdRequestFlow<T> observe(Dispatcher dispatcher, ValueConsumer<? super T> consumer) {
        return (AdRequestFlow<T>) super.observe(dispatcher, consumer);
    }

    @Override
    public AdRequestFlow<T> subscribe(Dispatcher dispatcher, ValueConsumer<? super T> consumer) {
        return (AdRequestFlow<T>) super.subscribe(dispatcher, consumer);
    }

    @Override
    public AdRequestFlow<T> subscribeOn(Dispatcher dispatcher, ValueConsumer<? super T> consumer) {
        return (AdRequestFlow<T>) super.subscribeOn(dispatcher, consumer);
    }

    @Override
    public AdRequestFlow<T> thenOn(Dispatcher dispatcher, ValueConsumer<? super T> consumer) {
        return (AdRequestFlow<T>) super.thenOn(dispatcher, consumer);
    }

    @Override
    public AdRequestFlow<T> onComplete(Dispatcher dispatcher, ValueConsumer<? super T> consumer) {
        return (AdRequestFlow<T>) super.onComplete(dispatcher, consumer);
    }

    @Override
    public AdRequestFlow<T> onDone(ValueConsumer<T> consumer) {
        return (AdRequestFlow<T>) super.onDone(consumer);
    }

    @Override
    public AdRequestFlow<T> cacheResults(int count) {
        return (AdRequestFlow<T>) super.cacheResults(count);
    }

    @Override
    public <E extends Throwable> AdRequestFlow<T> setError(ErrorHandler<E> handler) {
        return (AdRequestFlow<T>) super.setError(handler);
    }

    @Override
    public <E extends Throwable> AdRequestFlow<T> setErrorOn(Dispatcher dispatcher, ErrorHandler<E> handler) {
        return (AdRequestFlow<T>) super.setErrorOn(dispatcher, handler);
    }

    @Override
    public <E extends Throwable> AdRequestFlow<T> setErrorHandler(Dispatcher dispatcher, ErrorHandler<E> handler) {
        return (AdRequestFlow<T>) super.setErrorHandler(dispatcher, handler);
    }

    @Override
    public <E extends Throwable> AdRequestFlow<T> onError(ErrorHandler<E> handler) {
        return (AdRequestFlow<T>) super.onError(handler);
    }

    @Override
    public <E extends Throwable> AdRequestFlow<T> onFailure(ErrorHandler<E> handler) {
        return (AdRequestFlow<T>) super.onFailure(handler);
    }

    @Override
    public <E extends Throwable> AdRequestFlow<T> error(ErrorHandler<E> handler) {
        return (AdRequestFlow<T>) super.error(handler);
    }

    @Override
    public <E extends Throwable> AdRequestFlow<T> catchRequestError(ErrorHandler<E> handler) {
        return (AdRequestFlow<T>) super.catchRequestError(handler);
    }

    @Override
    public <E extends Throwable> AdRequestFlow<T> onRequestError(ErrorHandler<E> handler) {
        return (AdRequestFlow<T>) super.onRequestError(handler);
    }

    @Override
    public <E extends Throwable> AdRequestFlow<T> catchError(ErrorHandler<E> handler) {
        return (AdRequestFlow<T>) super.catchError(handler);
    }

    @Override
    public <E extends Throwable> AdRequestFlow<T> onError(Dispatcher dispatcher, ErrorHandler<E> handler) {
        return (AdRequestFlow<T>) super.onError(dispatcher, handler);
    }

    @Override
    public <E extends Throwable> AdRequestFlow<T> onErrorOn(Dispatcher dispatcher, ErrorHandler<E> handler) {
        return (AdRequestFlow<T>) super.onErrorOn(dispatcher, handler);
    }

    @Override
    public <E extends Throwable> AdRequestFlow<T> catchError(Dispatcher dispatcher, ErrorHandler<E> handler) {
        return (AdRequestFlow<T>) super.catchError(dispatcher, handler);
    }

    @Override
    public AdRequestFlow<T> start() {
        return (AdRequestFlow<T>) super.start();
    }

    @Override
    public AdRequestFlow<T> execute() {
        return (AdRequestFlow<T>) super.execute();
    }

    @Override
    public AdRequestFlow<T> request() {
        return (AdRequestFlow<T>) super.request();
    }

    @Override
    public AdRequestFlow<T> launch() {
        return (AdRequestFlow<T>) super.launch();
    }

    @Override
    public AdRequestFlow<T> build() {
        return (AdRequestFlow<T>) super.build();
    }

    @Override
    public AdRequestFlow<T> submit(int ignored) {
        return (AdRequestFlow<T>) super.submit(ignored);
    }

    @Override
    public AdRequestFlow<T> start(Dispatcher dispatcher) {
        return (AdRequestFlow<T>) super.start(dispatcher);
    }

    @Override
    public AdRequestFlow<T> startOn(Dispatcher dispatcher) {
        return (AdRequestFlow<T>) super.startOn(dispatcher);
    }

    @Override
    public AdRequestFlow<T> execute(Dispatcher dispatcher) {
        return (AdRequestFlow<T>) super.execute(dispatcher);
    }

    @Override
    public AdRequestFlow<T> delayOn(Dispatcher dispatcher, long millis) {
        return (AdRequestFlow<T>) super.delayOn(dispatcher, millis);
    }

    @Override
    public AdRequestFlow<T> executeDelayed(Dispatcher dispatcher, long millis) {
        return (AdRequestFlow<T>) super.executeDelayed(dispatcher, millis);
    }

    @Override
    public AdRequestFlow<T> runDelayed(Dispatcher dispatcher, long millis) {
        return (AdRequestFlow<T>) super.runDelayed(dispatcher, millis);
    }

    @Override
    public AdRequestFlow<T> runOn(Dispatcher dispatcher, long millis) {
        return (AdRequestFlow<T>) super.runOn(dispatcher, millis);
    }

    @Override
    public AdRequestFlow<T> repeatOn(Dispatcher dispatcher, long millis) {
        return (AdRequestFlow<T>) super.repeatOn(dispatcher, millis);
    }

    @Override
    public AdRequestFlow<T> repeat(Dispatcher dispatcher, long millis) {
        return (AdRequestFlow<T>) super.repeat(dispatcher, millis);
    }

    @Override
    public AdRequestFlow<T> scheduleRepeat(Dispatcher dispatcher, long millis) {
        return (AdRequestFlow<T>) super.scheduleRepeat(dispatcher, millis);
    }

    @Override
    public AdRequestFlow<T> delay(Dispatcher dispatcher, long millis) {
        return (AdRequestFlow<T>) super.delay(dispatcher, millis);
    }

    @Override
    public AdRequestFlow<T> copy() {
        return (AdRequestFlow<T>) super.copy();
    }

    @Override
    public synchronized <F> AdRequestFlow<F> map(Mapper<T, F> mapper) {
        return (AdRequestFlow<F>) chain(new AdRequestFlow<>(), mapper);
    }
}
