package com.evveza.common.database;

import com.tencent.mmkv.MMKV;

/** The ad SDK's key-value store: one MMKV file per id. */
public class YYKv {

    private static MMKV kv(String id) {
        return MMKV.mmkvWithID(id);
    }

    public static String getStringValueWithID(String id, String key, String def) {
        return kv(id).decodeString(key, def);
    }

    public static void putStringValueWithID(String id, String key, String value) {
        kv(id).encode(key, value);
    }

    public static String decodeStringValueWithID(String id, String key, String def) {
        return getStringValueWithID(id, key, def);
    }

    public static void encodeStringValueWithID(String id, String key, String value) {
        putStringValueWithID(id, key, value);
    }

    public static boolean getBoolValueWithID(String id, String key, boolean def) {
        return kv(id).decodeBool(key, def);
    }

    public static void putBoolValueWithID(String id, String key, boolean value) {
        kv(id).encode(key, value);
    }

    public static int getIntValueWithID(String id, String key, int def) {
        return kv(id).decodeInt(key, def);
    }

    public static void putIntValueWithID(String id, String key, int value) {
        kv(id).encode(key, value);
    }

    public static long getLongValueWithID(String id, String key, long def) {
        return kv(id).decodeLong(key, def);
    }

    public static void putLongValueWithID(String id, String key, long value) {
        kv(id).encode(key, value);
    }

    public static float getFloatValueWithID(String id, String key, float def) {
        return kv(id).decodeFloat(key, def);
    }
}
