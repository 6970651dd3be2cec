package shared.kit.base.net.request;

import okhttp3.OkHttpClient;

/**
 * Holds the app's shared OkHttp client, built once from the builder the app supplies at start.
 */
public final class NetConfig {
    public static final NetConfig INSTANCE = new NetConfig();

    /** Supplies a configured client builder. */
    public interface ClientBuilderFactory {
        OkHttpClient.Builder create();
    }

    private ClientBuilderFactory clientBuilder;
    private OkHttpClient client;

    private NetConfig() {
    }

    public synchronized void setClientBuilder(ClientBuilderFactory factory) {
        this.clientBuilder = factory;
        this.client = null;
    }

    public synchronized OkHttpClient getClient() {
        if (client == null) {
            client = clientBuilder != null ? clientBuilder.create().build() : new OkHttpClient();
        }
        return client;
    }
}
