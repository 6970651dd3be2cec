package app.ad.core.model.flow;

import app.coroutine.promise.Resolver;

/**
 * A task completed from outside: emit hands its flow a value, emitError an error.
 */
public abstract class FlowEmitter<T> extends Resolver<T> {

    public void emit(T value) {
        complete(value);
    }

    public void emitError(Throwable e) {
        fail(e);
    }
}
