/*
 * Implements CacheStore by forwarding each read, write and table clear, with the same arguments,
 * to the DataCache singleton.
 */
package app.data;

import core.store.api.CacheStore;

public class DataCacheStore implements CacheStore {

    @Override
    public <T> T getValue(String table, String key, T defValue) {
        return DataCache.INSTANCE.getValue(table, key, defValue);
    }

    @Override
    public void clear2(String table) {
        DataCache.INSTANCE.clear2(table);
    }

    @Override
    public <T> void put(String table, String key, T value) {
        DataCache.INSTANCE.put(table, key, value);
    }

}
