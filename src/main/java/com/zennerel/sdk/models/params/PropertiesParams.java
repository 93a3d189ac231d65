/*
 * Stores string key/value pairs in a HashMap with no ordering, and a second put on the same key
 * replaces the earlier value.
 */
package com.zennerel.sdk.models.params;

import java.util.HashMap;
import java.util.Map;

/**
 * merge_developer_config.properties 的键值
 */
public class PropertiesParams {

    private final Map<String, String> values = new HashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public boolean has(String key) {
        return values.containsKey(key);
    }

    public String get(String key) {
        // Returns null both for a missing key and for a key stored with null, and has tells the
        // two apart.
        return values.get(key);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
