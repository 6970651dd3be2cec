package app.coroutine.promise.net;

import app.coroutine.promise.request.RequestBuilder2;

/**
 * The request builder under the shorter name some callers use.
 */
public class RequestBuilder<T> extends RequestBuilder2<T> {
}
