/*
 * Immutable holder for a single value of any type, null included.
 */
package app.coroutine.promise;

public class Box<T> {
    public final T value;

    public Box(T v) {
        this.value = v;
    }
}
