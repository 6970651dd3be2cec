/*
 * Shared key-value store for passing objects between components. getInstance creates one instance
 * lazily, using double-checked locking on a volatile field. Every operation goes through a
 * synchronized HashMap. take removes an entry as it returns it, so a value is consumed once, while
 * get leaves it in place.
 */
package app.core.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MemoryCache {
    private static volatile MemoryCache instance;
    /**
     * HashMap permits null keys and values, so get and take return null both for a missing key and
     * for a stored null.
     */
    private Map<String, Object> cache = Collections.synchronizedMap(new HashMap<>());

    private MemoryCache() {
    }

    public static MemoryCache getInstance() {
        if (instance == null) {
            synchronized (MemoryCache.class) {
                if (instance == null) {
                    instance = new MemoryCache();
                }
            }
        }
        return instance;
    }

    /**
     * 取出对象，同时会从缓存中移除引用
     *
     * @param key key
     * @return 数据
     */
    public Object take(String key) {
        if (cache != null) {
            return cache.remove(key);
        }
        return null;
    }

    /**
     * 获取缓存
     *
     * @param key key
     * @return 数据
     */
    public Object get(String key) {
        if (cache != null) {
            return cache.get(key);
        }
        return null;
    }


    /**
     * 移除缓存
     *
     * @param key key
     */
    public void remove(String key) {
        if (cache != null) {
            cache.remove(key);
        }
    }


    /**
     * 缓存数据，同一key会被覆盖
     */
    public void put(String key, Object data) {
        if (cache != null) {
            cache.put(key, data);
        }
    }
}
