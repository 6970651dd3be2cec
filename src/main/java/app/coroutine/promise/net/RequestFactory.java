package app.coroutine.promise.net;

import app.coroutine.promise.request.AdRequestFlow;
import app.coroutine.promise.request.RequestBuilder2;

/**
 * Wraps a request builder into its flow (not started); the names are the ones callers use.
 */
public final class RequestFactory {

    private RequestFactory() {
    }

    public static <T> AdRequestFlow<T> create(RequestBuilder2<T> builder) {
        return new AdRequestFlow<>(builder);
    }

    public static <T> AdRequestFlow<T> of(RequestBuilder2<T> builder) {
        return create(builder);
    }

    public static <T> AdRequestFlow<T> with(RequestBuilder2<T> builder) {
        return create(builder);
    }

    public static <T> AdRequestFlow<T> request(RequestBuilder2<T> builder) {
        return create(builder);
    }

    public static <T> AdRequestFlow<T> launch(RequestBuilder2<T> builder) {
        return create(builder);
    }

    public static <T> AdRequestFlow<T> execute(RequestBuilder2<T> builder) {
        return create(builder);
    }

    public static <T> AdRequestFlow<T> a(RequestBuilder2<T> builder) {
        return create(builder);
    }
}
