package app.coroutine.promise.request;

import com.lrz.coroutine.flow.net.RequestException;

import app.coroutine.promise.ErrorHandler;

/**
 * Error callback of a request flow, which always fails with a RequestException.
 */
public interface ErrorCallback extends ErrorHandler<RequestException> {
}
