/*
 * Receives the chain task that holds the callback once completion fires.
 */
package app.task.chain;

import app.coroutine.promise.AdFlow;

public interface CompletionCallback {
    void onComplete(AdFlow<?> flow);
}
