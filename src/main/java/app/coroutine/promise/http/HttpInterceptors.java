package app.coroutine.promise.http;

import java.io.IOException;

import app.coroutine.Logger;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptors shared by the request engines.
 */
public final class HttpInterceptors {

    private HttpInterceptors() {
    }

    /** Logs each request's method, URL and answer status, so failed calls can be traced. */
    public static class Default implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            Logger.debug("HTTP", request.method() + " " + request.url() + " -> " + response.code());
            return response;
        }
    }
}
