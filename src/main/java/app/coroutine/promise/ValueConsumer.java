/*
 * Callback that receives one value of type T and returns nothing.
 */
package app.coroutine.promise;

public interface ValueConsumer<T> {
    void accept(T value);
}
