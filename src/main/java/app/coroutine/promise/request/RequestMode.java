package app.coroutine.promise.request;

/**
 * Who owns a request: a presenter (closed with it) or nobody in particular.
 */
public enum RequestMode {
    DEFAULT,
    PRESENTER
}
