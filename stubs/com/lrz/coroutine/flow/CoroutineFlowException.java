// Stand-in for the "Coroutine" library (com.lrz.coroutine) CoroutineFlowException: the unchecked error a
// flow fails with.
package com.lrz.coroutine.flow;

public class CoroutineFlowException extends RuntimeException {

    public CoroutineFlowException(String message) {
        super(message);
    }

    public CoroutineFlowException(String message, Throwable cause) {
        super(message, cause);
    }
}
