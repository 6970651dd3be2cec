package app.tracker.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.tracker.TrackerApi;

/**
 * Tracker instances by name, as each one registers itself when it starts.
 */
public final class TrackerRegistry {
    private static final Map<String, TrackerApi> INSTANCES = new ConcurrentHashMap<>();

    private TrackerRegistry() {
    }

    public static void register(String name, TrackerApi api) {
        INSTANCES.put(name, api);
    }

    /** The instance registered under name, or null. */
    public static TrackerApi get(String name) {
        return INSTANCES.get(name);
    }
}
