/*
 * Stores and reads single values in a private SharedPreferences file chosen by name. Both save and
 * load dispatch on the simple class name of the value across String, Integer, Boolean, Float and
 * Long, calling the matching typed put or get. For loads, the default value decides the dispatch.
 * The typed loadCacheData overloads only cast the shared result, and the Object overload returns
 * it unchanged.
 */
package com.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    private static SharedPreferences getSharedPreferences(Context context, String spName) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * commit writes synchronously on the calling thread. A null object throws NullPointerException
     * from getClass before any file is opened.
     */
    public static void saveCacheData(Context context, String spName, String key, Object object) {
        // Example: saving 5 autoboxes to Integer, matches "Integer" and calls putInt with the key
        // and 5.
        switch (object.getClass().getSimpleName()) {
            case "String":
                SharedPreferences.Editor editTextStringSaver = getSharedPreferences(context, spName).edit();
                editTextStringSaver.putString(key, (String) object);
                editTextStringSaver.commit();
                break;
            case "Integer":
                SharedPreferences.Editor editTextIntSaver = getSharedPreferences(context, spName).edit();
                editTextIntSaver.putInt(key, (Integer) object);
                editTextIntSaver.commit();
                break;
            case "Boolean":
                SharedPreferences.Editor editTextBooleanSaver = getSharedPreferences(context, spName).edit();
                editTextBooleanSaver.putBoolean(key, (Boolean) object);
                editTextBooleanSaver.commit();
                break;
            case "Float":
                SharedPreferences.Editor editTextFloatSaver = getSharedPreferences(context, spName).edit();
                editTextFloatSaver.putFloat(key, (Float) object);
                editTextFloatSaver.commit();
                break;
            case "Long":
                SharedPreferences.Editor editTextLongSaver = getSharedPreferences(context, spName).edit();
                editTextLongSaver.putLong(key, (Long) object);
                editTextLongSaver.commit();
                break;
            default:
                // Unsupported types store nothing; the empty editor is still committed
                getSharedPreferences(context, spName).edit().commit();
                break;
        }
    }

    /**
     * Picked when the default's static type is String; the cast holds because the String case
     * returns the result of getString.
     */
    public static String loadCacheData(Context context, String spName, String key, String defaultValue) {
        return (String) loadCacheDataMethod(context, spName, key, defaultValue);
    }

    public static Integer loadCacheData(Context context, String spName, String key, Integer defaultValue) {
        return (Integer) loadCacheDataMethod(context, spName, key, defaultValue);
    }

    public static Boolean loadCacheData(Context context, String spName, String key, Boolean defaultValue) {
        return (Boolean) loadCacheDataMethod(context, spName, key, defaultValue);
    }

    public static Float loadCacheData(Context context, String spName, String key, Float defaultValue) {
        return (Float) loadCacheDataMethod(context, spName, key, defaultValue);
    }

    public static Long loadCacheData(Context context, String spName, String key, Long defaultValue) {
        return (Long) loadCacheDataMethod(context, spName, key, defaultValue);
    }

    /**
     * Chosen when the default's static type is Object; an Integer passed this way still dispatches
     * by its runtime class.
     */
    public static Object loadCacheData(Context context, String spName, String key, Object defaultValue) {
        return loadCacheDataMethod(context, spName, key, defaultValue);
    }

    /**
     * The default decides which getter runs, so it must not be null or getClass throws. If the
     * value stored under the key has another type, the SharedPreferences getter throws
     * ClassCastException. Example: a default of 0L selects getLong and returns 0L when the key is
     * absent.
     */
    private static Object loadCacheDataMethod(Context context, String spName, String key, Object defaultValue) {
        switch (defaultValue.getClass().getSimpleName()) {
            case "String":
                return getSharedPreferences(context, spName).getString(key, (String) defaultValue);
            case "Integer":
                return getSharedPreferences(context, spName).getInt(key, (Integer) defaultValue);
            case "Boolean":
                return getSharedPreferences(context, spName).getBoolean(key, (Boolean) defaultValue);
            case "Float":
                return getSharedPreferences(context, spName).getFloat(key, (Float) defaultValue);
            case "Long":
                return getSharedPreferences(context, spName).getLong(key, (Long) defaultValue);
            default:
                // Unsupported default types never touch the preferences and simply come back
                // unchanged.
                return defaultValue;
        }
    }

}
