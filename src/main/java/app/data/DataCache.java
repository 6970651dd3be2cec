/*
 * Reads and writes typed values in MMKV stores, one store per table name, with opened stores kept
 * in a concurrent map. getValue chooses how to read from the runtime type of the caller's default.
 * Numbers, booleans and strings go straight to MMKV. Maps, lists, sets and other objects are read
 * as JSON strings and parsed with Util.JsonUtil. put mirrors this split, so a value written by put
 * is read back by passing a default of the same kind.
 */
package app.data;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.zenvorio.common.Util;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DataCache {

    /**
     * Single shared instance; the private constructor keeps every caller on this one object and
     * its one table map.
     */
    public static final DataCache INSTANCE = new DataCache();

    private DataCache() {
    }

    /**
     * Holds one MMKV handle per table name so later calls for that table reuse the stored handle.
     */
    private final ConcurrentHashMap<String, MMKV> mmkvByTable = new ConcurrentHashMap<>();

    /**
     * Parses the JSON string stored under the key into the map type; the default comes back when
     * key or table is empty or the parse yields null.
     */
    private <K, V> Map<K, V> getMap(String table, String key, Map<K, V> defaultValue) {
        Map<K, V> resultMap = defaultValue;
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(table)) {
            String value = getMmkv(table).getString(key, "");
            // The target type is the default's generic superclass, so an anonymous subclass
            // default such as new HashMap<String, Long>() {} carries concrete type arguments,
            // while a plain new HashMap<>() yields AbstractMap<K, V> with unresolved variables.
            Type getType = defaultValue.getClass().getGenericSuperclass();
            Map<K, V> parsed = Util.JsonUtil.parseByType(value, getType);
            if (parsed != null) {
                resultMap = parsed;
            }
        }
        return resultMap;
    }

    /**
     * Same flow as getMap, applied to lists.
     */
    private <T> List<T> getList(String table, String key, List<T> defaultValue) {
        List<T> resultList = defaultValue;
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(table)) {
            String value = getMmkv(table).getString(key, "");
            Type getType = defaultValue.getClass().getGenericSuperclass();
            List<T> parsed = Util.JsonUtil.parseByType(value, getType);
            if (parsed != null) {
                resultList = parsed;
            }
        }
        return resultList;
    }

    private MMKV getMmkv(String table) {
        MMKV mmkv = mmkvByTable.get(table);
        if (mmkv == null) {
            // MULTI_PROCESS_MODE lets the same table file be opened from more than one process of
            // the app.
            mmkv = MMKV.mmkvWithID(table, MMKV.MULTI_PROCESS_MODE);
            mmkvByTable.put(table, mmkv);
        }
        return mmkv;
    }

    private <T> Set<T> getSet(String table, String key, Set<T> defaultValue) {
        Set<T> resultSet = defaultValue;
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(table)) {
            String value = getMmkv(table).getString(key, "");
            Type getType = defaultValue.getClass().getGenericSuperclass();
            Set<T> parsed = Util.JsonUtil.parseByType(value, getType);
            if (parsed != null) {
                resultSet = parsed;
            }
        }
        return resultSet;
    }

    /**
     * Removes every key in the table, opening the table first if no handle is cached yet.
     */
    public void clear2(String table) {
        getMmkv(table).clear();
    }

    /**
     * The default must be non-null: its runtime class picks the branch, and the last branch calls
     * getClass on it. Example: getValue("t", "k", 0) reads with getInt and returns 0 when the key
     * is absent.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(String table, String key, T defaultValue) {
        T resultValue = defaultValue;
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(table)) {
            Object value = null;
            MMKV mmkv = getMmkv(table);
            if (defaultValue instanceof Integer) {
                value = mmkv.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof String) {
                value = mmkv.getString(key, (String) defaultValue);
            } else if (defaultValue instanceof Float) {
                value = mmkv.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof Long) {
                value = mmkv.getLong(key, (Long) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                value = mmkv.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Map) {
                value = getMap(table, key, (Map<Object, Object>) defaultValue);
            } else if (defaultValue instanceof List) {
                value = getList(table, key, (List<Object>) defaultValue);
            } else if (defaultValue instanceof Set) {
                value = getSet(table, key, (Set<Object>) defaultValue);
            } else if (defaultValue instanceof Double) {
                value = mmkv.decodeDouble(key, (Double) defaultValue);
            } else {
                // Any other type is read as the JSON that put wrote and parsed into the default's
                // own class.
                String json = getMmkv(table).getString(key, "");
                value = Util.JsonUtil.parseByClass(json, defaultValue.getClass());
            }
            // A null result leaves the caller's default in place.
            if (value != null) {
                resultValue = (T) value;
            }
        }
        return resultValue;
    }

    /**
     * Skips the write when value is null or key or table is empty, so put(t, k, null) leaves any
     * stored value as it was instead of removing it.
     */
    public void put(String table, String key, Object value) {
        if (value != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(table)) {
            MMKV mmkv = getMmkv(table);
            if (value instanceof String) {
                mmkv.encode(key, (String) value);
            } else if (value instanceof Integer) {
                mmkv.encode(key, ((Integer) value).intValue());
            } else if (value instanceof Boolean) {
                mmkv.encode(key, ((Boolean) value).booleanValue());
            } else if (value instanceof Float) {
                mmkv.encode(key, ((Float) value).floatValue());
            } else if (value instanceof Long) {
                mmkv.encode(key, ((Long) value).longValue());
            } else if (value instanceof Double) {
                mmkv.encode(key, ((Double) value).doubleValue());
            } else {
                // Maps, lists, sets and any other object are stored as JSON text, which getValue
                // parses back.
                mmkv.encode(key, Util.JsonUtil.toJson(value));
            }
        }
    }
}
