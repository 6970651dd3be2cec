package app.coroutine.promise.http;

import app.coroutine.promise.request.AdRequestFlow;
import app.coroutine.promise.request.RequestBuilder2;
import okhttp3.OkHttpClient;
import shared.kit.base.net.request.NetConfig;

/**
 * Runs requests through its own OkHttp client instead of the app's shared one.
 */
public class HttpEngine {
    private final OkHttpClient client;

    public HttpEngine(OkHttpClient client) {
        // Its own client goes to the local server as the shared one does.
        OkHttpClient.Builder builder = client.newBuilder();
        builder.interceptors().add(0, NetConfig.LOCAL);
        this.client = builder.build();
    }

    /** The request's flow, not started. */
    public <T> AdRequestFlow<T> execute(RequestBuilder2<T> builder) {
        builder.client = client;
        return new AdRequestFlow<>(builder);
    }
}
