// Stand-in for the "Coroutine" library (com.lrz.coroutine) RequestException: a failed HTTP request with
// the server's message and code (HTTP status, or the envelope's code when it is not success).
package com.lrz.coroutine.flow.net;

import com.lrz.coroutine.flow.CoroutineFlowException;

public class RequestException extends CoroutineFlowException {
    private final int code;

    public RequestException(String message, int code) {
        super(message);
        this.code = code;
    }

    public RequestException(String message, int code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
