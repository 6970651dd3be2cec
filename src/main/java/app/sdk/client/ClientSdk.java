package app.sdk.client;

import android.app.Application;
import android.content.Context;

/**
 * The own ad SDK client: keeps the context and the start-up config its HTTP loaders read.
 */
public final class ClientSdk {
    private static Context context;
    private static Application application;
    private static AdConfig config;

    private ClientSdk() {
    }

    public static void init(Context context, Application application, AdConfig config) {
        ClientSdk.context = context;
        ClientSdk.application = application;
        ClientSdk.config = config;
    }

    public static boolean isInitialized() {
        return config != null;
    }

    public static Context getContext() {
        return context;
    }

    public static Application getApplication() {
        return application;
    }

    public static AdConfig getConfig() {
        return config;
    }
}
