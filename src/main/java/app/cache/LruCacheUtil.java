/*
 * Uses the same class-name and string keys as ConcurrentCache, but holds them in a size-bounded
 * android.util.LruCache, so entries can disappear without being removed.
 */
package app.cache;

import android.util.LruCache;

public class LruCacheUtil {
    /**
     * With the default sizeOf of 1 per entry this holds 30 entries; adding a 31st evicts the least
     * recently used one, and each get counts as a use.
     */
    private static final LruCache<String, Object> cache = new LruCache<>(30);

    @SuppressWarnings("unchecked")
    public static <T> T getByClass(Class<T> clz) {
        Object obj = cache.get(clz.getName());
        if (obj != null && obj.getClass() == clz) {
            return (T) obj;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getByKey(String key) {
        Object obj = cache.get(key);
        if (obj != null) {
            return (T) obj;
        }
        return null;
    }

    public static void putByClass(Class<?> clz, Object cData) {
        cache.put(clz.getName(), cData);
    }

    public static void putByKey(String filename, Object cData) {
        cache.put(filename, cData);
    }

    public static void removeByClass(Class<?> clz) {
        cache.remove(clz.getName());
    }

    public static void removeByKey(String key) {
        cache.remove(key);
    }
}
