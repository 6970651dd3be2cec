/*
 * Callback that receives a Throwable of type T; Aggregate wraps one per child.
 */
package app.coroutine.promise;

public interface ErrorHandler<T extends Throwable> {

    void onError(T e);
}
