// Stand-in for MMKV's native library (libmmkv.so, which cannot load on the JVM): a Robolectric shadow
// that keeps each MMKV instance's keys in memory, so the real com.tencent.mmkv.MMKV Java code runs on
// top of it. Every Robolectric run registers it (src/test/resources/robolectric.properties).
package com.tencent.mmkv;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(value = MMKV.class, isInAndroidSdk = false)
public class ShadowMMKV {
    /** Values per instance handle; a handle stands for one mmap id. */
    private static final Map<Long, Map<String, Object>> STORES = new ConcurrentHashMap<>();
    private static final Map<String, Long> HANDLES = new ConcurrentHashMap<>();
    private static final Map<Long, String> IDS = new ConcurrentHashMap<>();

    @RealObject
    private MMKV realMMKV;

    /** Sets the root directory the Java side checks, without loading the native library. */
    @Implementation
    public static String initialize(Context context) {
        String root = context.getFilesDir().getAbsolutePath() + "/mmkv";
        try {
            Field f = MMKV.class.getDeclaredField("rootDir");
            f.setAccessible(true);
            f.set(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return root;
    }

    private static long handleFor(String mmapId) {
        return HANDLES.computeIfAbsent(mmapId, id -> {
            long h = HANDLES.size() + 1L;
            IDS.put(h, id);
            STORES.put(h, new ConcurrentHashMap<>());
            return h;
        });
    }

    private static Map<String, Object> store(long handle) {
        return STORES.computeIfAbsent(handle, h -> new ConcurrentHashMap<>());
    }

    private long ownHandle() {
        try {
            Field f = MMKV.class.getDeclaredField("nativeHandle");
            f.setAccessible(true);
            return f.getLong(realMMKV);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected static long getMMKVWithID(String mmapID, int mode, String cryptKey, String rootPath, long expectedCapacity,
                                        boolean aes256, int a, int b, boolean c, int d, int e) {
        return handleFor(mmapID);
    }

    @Implementation
    protected static long getDefaultMMKV(int mode, String cryptKey, long expectedCapacity, boolean aes256, int a, int b,
                                         boolean c, int d, int e) {
        return handleFor("mmkv.default");
    }

    @Implementation
    protected static boolean checkProcessMode(long handle) {
        return true;
    }

    @Implementation
    public String mmapID() {
        return IDS.get(ownHandle());
    }

    private static boolean put(long handle, String key, Object value) {
        if (key == null) return false;
        if (value == null) {
            store(handle).remove(key);
        } else {
            store(handle).put(key, value);
        }
        return true;
    }

    /** The stored value when it has the asked type, else def. */
    @SuppressWarnings("unchecked")
    private static <T> T get(long handle, String key, Class<T> type, T def) {
        Object v = key == null ? null : store(handle).get(key);
        return type.isInstance(v) ? (T) v : def;
    }

    @Implementation
    protected boolean encodeBool(long handle, String key, boolean value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean encodeBool_2(long handle, String key, boolean value, int expire) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean decodeBool(long handle, String key, boolean def) {
        return get(handle, key, Boolean.class, def);
    }

    @Implementation
    protected boolean encodeInt(long handle, String key, int value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean encodeInt_2(long handle, String key, int value, int expire) {
        return put(handle, key, value);
    }

    @Implementation
    protected int decodeInt(long handle, String key, int def) {
        return get(handle, key, Integer.class, def);
    }

    @Implementation
    protected boolean encodeLong(long handle, String key, long value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean encodeLong_2(long handle, String key, long value, int expire) {
        return put(handle, key, value);
    }

    @Implementation
    protected long decodeLong(long handle, String key, long def) {
        // Ints widen, as a long read of an int-encoded key does in MMKV.
        Object v = key == null ? null : store(handle).get(key);
        return v instanceof Long || v instanceof Integer ? ((Number) v).longValue() : def;
    }

    @Implementation
    protected boolean encodeFloat(long handle, String key, float value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean encodeFloat_2(long handle, String key, float value, int expire) {
        return put(handle, key, value);
    }

    @Implementation
    protected float decodeFloat(long handle, String key, float def) {
        return get(handle, key, Float.class, def);
    }

    @Implementation
    protected boolean encodeDouble(long handle, String key, double value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean encodeDouble_2(long handle, String key, double value, int expire) {
        return put(handle, key, value);
    }

    @Implementation
    protected double decodeDouble(long handle, String key, double def) {
        return get(handle, key, Double.class, def);
    }

    @Implementation
    protected boolean encodeString(long handle, String key, String value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean encodeString_2(long handle, String key, String value, int expire) {
        return put(handle, key, value);
    }

    @Implementation
    protected String decodeString(long handle, String key, String def) {
        return get(handle, key, String.class, def);
    }

    @Implementation
    protected boolean encodeSet(long handle, String key, String[] value) {
        return put(handle, key, value == null ? null : value.clone());
    }

    @Implementation
    protected boolean encodeSet_2(long handle, String key, String[] value, int expire) {
        return encodeSet(handle, key, value);
    }

    @Implementation
    protected String[] decodeStringSet(long handle, String key) {
        String[] v = get(handle, key, String[].class, null);
        return v == null ? null : v.clone();
    }

    @Implementation
    protected boolean encodeBytes(long handle, String key, byte[] value) {
        return put(handle, key, value == null ? null : value.clone());
    }

    @Implementation
    protected boolean encodeBytes_2(long handle, String key, byte[] value, int expire) {
        return encodeBytes(handle, key, value);
    }

    @Implementation
    protected byte[] decodeBytes(long handle, String key) {
        byte[] v = get(handle, key, byte[].class, null);
        return v == null ? null : v.clone();
    }

    @Implementation
    protected boolean containsKey(long handle, String key) {
        return key != null && store(handle).containsKey(key);
    }

    @Implementation
    protected String[] allKeys(long handle, boolean filterExpire) {
        return store(handle).keySet().toArray(new String[0]);
    }

    @Implementation
    protected long count(long handle, boolean filterExpire) {
        return store(handle).size();
    }

    @Implementation
    protected void removeValueForKey(long handle, String key) {
        if (key != null) store(handle).remove(key);
    }

    @Implementation
    public void removeValuesForKeys(String[] keys) {
        if (keys != null) store(ownHandle()).keySet().removeAll(new HashSet<>(Arrays.asList(keys)));
    }

    @Implementation
    public void clearAll() {
        store(ownHandle()).clear();
    }

    @Implementation
    public void clearAllWithKeepingSpace() {
        clearAll();
    }
}
