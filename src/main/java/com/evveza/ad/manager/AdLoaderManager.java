package com.evveza.ad.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one manager per ad site, so every screen that asks for a site shares its config, queue and
 * pool. The forms that take a class create the manager on first use; the one-argument forms only
 * look it up and return null when the site has none yet.
 */
public class AdLoaderManager {
    private static final AdLoaderManager INSTANCE = new AdLoaderManager();
    private final Map<Integer, BaseAdManager<?>> managers = new HashMap<>();

    public static AdLoaderManager getInstance() {
        return INSTANCE;
    }

    public static AdLoaderManager getManager() {
        return INSTANCE;
    }

    /**
     * A site already held by a manager of another class gets a new one of the asked class, which
     * then replaces it.
     */
    @SuppressWarnings("unchecked")
    public synchronized <M extends BaseAdManager<?>> M createLoader(int siteId, Class<M> type) {
        BaseAdManager<?> manager = managers.get(siteId);
        if (!type.isInstance(manager)) {
            try {
                manager = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot create " + type.getName(), e);
            }
            manager.setSiteId(siteId);
            managers.put(siteId, manager);
        }
        return (M) manager;
    }

    public <M extends BaseAdManager<?>> M createManager(int siteId, Class<M> type) {
        return createLoader(siteId, type);
    }

    public <M extends BaseAdManager<?>> M getManager(int siteId, Class<M> type) {
        return createLoader(siteId, type);
    }

    public <M extends BaseAdManager<?>> M getLoader(int siteId, Class<M> type) {
        return createLoader(siteId, type);
    }

    public <M extends BaseAdManager<?>> M getSource(int siteId, Class<M> type) {
        return createLoader(siteId, type);
    }

    public <M extends BaseAdManager<?>> M getPool(int siteId, Class<M> type) {
        return createLoader(siteId, type);
    }

    @SuppressWarnings("unchecked")
    public synchronized <M extends BaseAdManager<?>> M getManager(int siteId) {
        return (M) managers.get(siteId);
    }

    public <M extends BaseAdManager<?>> M getLoader(int siteId) {
        return getManager(siteId);
    }

    public <M extends BaseAdManager<?>> M getAdManager(int siteId) {
        return getManager(siteId);
    }
}
