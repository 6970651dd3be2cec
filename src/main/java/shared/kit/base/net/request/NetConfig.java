package shared.kit.base.net.request;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Holds the app's shared OkHttp client, built once from the builder the app supplies at start.
 */
public final class NetConfig {
    public static final NetConfig INSTANCE = new NetConfig();

    /**
     * Sends every request to the server named by the system property qc.server (the local replacement
     * server) when it is set, so no run or test reaches the hosts the code names.
     */
    public static final Interceptor LOCAL = chain -> chain.proceed(
            chain.request().newBuilder().url(local(chain.request().url().toString())).build());

    /** Supplies a configured client builder. */
    public interface ClientBuilderFactory {
        OkHttpClient.Builder create();
    }

    private ClientBuilderFactory clientBuilder;
    private OkHttpClient client;

    private NetConfig() {
    }

    /** The url with the scheme, host and port of qc.server; unchanged when that is not set. */
    public static String local(String url) {
        String server = System.getProperty("qc.server");
        HttpUrl to = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        HttpUrl from = url == null || to == null ? null : HttpUrl.parse(url);
        if (from == null) {
            return url;
        }
        return from.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }

    public synchronized void setClientBuilder(ClientBuilderFactory factory) {
        this.clientBuilder = factory;
        this.client = null;
    }

    public synchronized OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = clientBuilder != null ? clientBuilder.create() : new OkHttpClient.Builder();
            builder.interceptors().add(0, LOCAL);
            client = builder.build();
        }
        return client;
    }
}
