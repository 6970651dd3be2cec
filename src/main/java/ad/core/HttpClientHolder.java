/*
 * Holds one HttpEngine, built once in the static initializer around an OkHttpClient with
 * connection-failure retry and 10-second connect, read and write timeouts, and routes every
 * execute call through it.
 */
package ad.core;

import app.coroutine.promise.request.AdRequestFlow;
import app.coroutine.promise.request.RequestBuilder2;
import app.coroutine.promise.http.HttpEngine;
import app.coroutine.promise.http.HttpInterceptors;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientHolder {
    private final static HttpEngine client;

    static {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new AdRequestInterceptor())
                .addInterceptor(new HttpInterceptors.Default())
                .build();
        client = new HttpEngine(okHttpClient);
    }

    public static <T> AdRequestFlow<T> execute(RequestBuilder2<T> task) {
        return client.execute(task);
    }
}
