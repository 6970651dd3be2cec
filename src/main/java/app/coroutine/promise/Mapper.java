/*
 * Converts a value of type F into a value of type T.
 */
package app.coroutine.promise;

public interface Mapper<F,T> {
    T apply(F v);
}
