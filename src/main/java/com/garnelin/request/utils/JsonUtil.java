/*
 * Builds a key-sorted copy of a JSONObject, recursing into nested objects.
 */
package com.garnelin.request.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Json 工具
 */
public class JsonUtil {

    private JsonUtil() {
    }

    /**
     * 按键名升序重建的副本 (内层对象同样排序) , 签名与发送使用同一份文本
     */
    public static JSONObject sortJSONObject(JSONObject source) {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = source.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        Collections.sort(keys);
        JSONObject sorted = new JSONObject();
        try {
            for (String key : keys) {
                Object value = source.get(key);
                // Only direct JSONObject values are sorted, and arrays are copied as they are.
                // Example: {b:1, a:{d:2, c:3}} becomes {a:{c:3, d:2}, b:1}.
                sorted.put(key, value instanceof JSONObject ? sortJSONObject((JSONObject) value) : value);
            }
        } catch (JSONException e) {
            // On error the copy built so far is returned, without the remaining keys.
            Logger.error(e);
        }
        return sorted;
    }
}
