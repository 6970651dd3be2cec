package core.store.api;

/**
 * Persistent backend of the key-value tables.
 */
public interface CacheStore {

    /** The stored value of key in table, or def (whose type selects how it is read). */
    <T> T getValue(String table, String key, T def);

    /** Removes every key of table. */
    void clear2(String table);

    <T> void put(String table, String key, T value);
}
