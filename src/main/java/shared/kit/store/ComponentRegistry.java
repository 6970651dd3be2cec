package shared.kit.store;

import android.content.Context;

import core.store.api.CacheStore;

/**
 * Holds the storage backend of the key-value tables, registered by the application at start.
 */
public final class ComponentRegistry {
    public static final ComponentRegistry instance = new ComponentRegistry();

    private volatile CacheStore store;
    private volatile Context context;

    private ComponentRegistry() {
    }

    public void register(CacheStore store) {
        this.store = store;
    }

    public CacheStore getStore() {
        return store;
    }

    /** Keeps the application context; tables may be read only after this. */
    public static void init(Context context) {
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }
}
