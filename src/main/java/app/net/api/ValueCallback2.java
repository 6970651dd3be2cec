package app.net.api;

/**
 * Typed callback: success carries the value, and failure carries a code and a message.
 */
public interface ValueCallback2<T> {
    void onSuccess(T t);

    void onFailure(int code, String msg);

    /** The same failure under the name some callers use. */
    default void onError(int code, String msg) {
        onFailure(code, msg);
    }
}
