/*
 * Stand-in for Tencent's MMKV key-value store, whose native library can't load on a JVM: each
 * store keeps its values in memory for the app's run. Only the members the app calls.
 */
package com.tencent.mmkv;

import java.util.HashMap;
import java.util.Map;

public class MMKV {
    private static final Map<String, MMKV> STORES = new HashMap<>();
    private final Map<String, Object> values = new HashMap<>();

    public static synchronized MMKV mmkvWithID(String mmapID) {
        return STORES.computeIfAbsent(mmapID, id -> new MMKV());
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public synchronized boolean decodeBool(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public synchronized boolean encode(String key, boolean value) {
        values.put(key, value);
        return true;
    }

    public synchronized boolean encode(String key, String value) {
        values.put(key, value);
        return true;
    }
}
