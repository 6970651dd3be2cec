package app.task.chain;

import app.coroutine.promise.Resolver;

/**
 * A Resolver fixed to Integer values; emit, onResult and setResult are complete under the names
 * its callers use.
 */
public class IntegerTask extends Resolver<Integer> {

    public void emit(int value) {
        complete(value);
    }

    public void onResult(int value) {
        complete(value);
    }

    public void setResult(int value) {
        complete(value);
    }

}
