/*
 * Reads the application's manifest meta-data Bundle through the PackageManager and returns values
 * by key. getAllMetaData fetches the whole Bundle and returns null on any failure or when none is
 * declared. The loadMetaDataValue overloads call it once per lookup and decide between the stored
 * value and the caller's default by comparing the simple class names of the two. The getMetaData
 * overloads do their own lookup and always turn a found value into a String.
 */
package com.sdk.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;


import java.util.Objects;

@Deprecated
public class MetaDataUtils {

    // 获取 加载到内存中的所有 meta-data
    public static Bundle getAllMetaData(Context context) {
        // Any exception from the package lookup is logged and swallowed, so callers only ever see
        // a Bundle or null.
        try {
            // 获取所有的 Meta-Data 数据
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle mMetaData = applicationInfo.metaData;

            if (mMetaData != null) {
                return mMetaData;
            } else {
                Logger.log("The meta-data key is not exists in AndroidManifest.xml");
            }
        } catch (Exception e) {
            Logger.error(e);
        }

        return null;
    }

    // 获取 【AndroidManifest.xml】 中配置的参数，默认值为 空
    @Deprecated
    public static String getMetaData(Context context, String key) {
        // Passing null as the default means that a missing key or a failed lookup yields null.
        return getMetaData(context, key, null);
    }

    @Deprecated
    public static String getMetaData(Context context, String key, String defaultValue) {

        try {
            // 获取所有的 Meta-Data 数据
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle mMetaData = applicationInfo.metaData;

            if (mMetaData == null || !mMetaData.containsKey(key)) {
                Logger.log("The meta-data key is not exists , " + key);
                return defaultValue;
            } else {
                // String concatenation turns any stored type into text, so an integer 5 becomes
                // "5" and a boolean true becomes "true"; a key mapped to null becomes the text
                // "null".
                return "" + applicationInfo.metaData.get(key);
            }

        } catch (Exception e) {
            Logger.error(e);
        }

        return defaultValue;
    }

    public static String loadMetaDataValue(Context context, String key, String defaultValue) {

        Bundle mMetaData = MetaDataUtils.getAllMetaData(context);

        if (mMetaData != null) {
            if (mMetaData.containsKey(key)) {

                // A key that is present with a null value makes requireNonNull throw
                // NullPointerException, and this method does not catch it.
                Object mObject = Objects.requireNonNull(mMetaData.get(key));
                String mClassName = mObject.getClass().getSimpleName();
                // defaultValue must be non-null here, because its class name is what the stored
                // value's class name is matched against.
                String mDefaultClassName = defaultValue.getClass().getSimpleName();

                if (mClassName.equals(mDefaultClassName)) {
                    return (String) mObject;
                }

                Logger.warn("loadMetaDataValue --> String , Key : " + key + " 类型不匹配");
                // On a type mismatch this overload still returns the value as text, so an Integer
                // 3 gives "3". The other overloads fall back to the default instead.
                return String.valueOf(mObject);
            }
        }

        return defaultValue;
    }

    public static Integer loadMetaDataValue(Context context, String key, Integer defaultValue) {

        Bundle mMetaData = MetaDataUtils.getAllMetaData(context);

        if (mMetaData != null) {
            if (mMetaData.containsKey(key)) {

                Object mObject = Objects.requireNonNull(mMetaData.get(key));
                String mClassName = mObject.getClass().getSimpleName();
                String mDefaultClassName = defaultValue.getClass().getSimpleName();

                if (mClassName.equals(mDefaultClassName)) {
                    return (Integer) mObject;
                }

                Logger.warn("loadMetaDataValue --> Integer , Key : " + key + " 类型不匹配");
            }
        }

        return defaultValue;
    }

    public static boolean loadMetaDataValue(Context context, String key, Boolean defaultValue) {

        Bundle mMetaData = MetaDataUtils.getAllMetaData(context);

        if (mMetaData != null) {
            if (mMetaData.containsKey(key)) {

                Object mObject = Objects.requireNonNull(mMetaData.get(key));
                String mClassName = mObject.getClass().getSimpleName();
                String mDefaultClassName = defaultValue.getClass().getSimpleName();

                if (mClassName.equals(mDefaultClassName)) {
                    // Equal class names mean the stored value is a Boolean, so this yields true
                    // only when it equals Boolean.TRUE.
                    return Objects.equals(mMetaData.get(key), true);
                }

                Logger.warn("loadMetaDataValue --> Boolean , Key : " + key + " 类型不匹配");
            }
        }

        // The Boolean default is unboxed for the primitive return type, so a null default throws
        // NullPointerException even when the key is absent.
        return defaultValue;
    }

    public static Long loadMetaDataValue(Context context, String key, Long defaultValue) {

        Bundle mMetaData = MetaDataUtils.getAllMetaData(context);

        if (mMetaData != null) {
            if (mMetaData.containsKey(key)) {

                Object mObject = Objects.requireNonNull(mMetaData.get(key));
                String mClassName = mObject.getClass().getSimpleName();
                String mDefaultClassName = defaultValue.getClass().getSimpleName();

                if (mClassName.equals(mDefaultClassName)) {
                    return (Long) mObject;
                } else if (mClassName.equals("Integer")) {
                    // 整型值需先转为长整型，不能直接强转
                    return ((Integer) mObject).longValue();
                }

                // Any stored type other than Long or Integer, such as the String "100", logs a
                // warning and yields the default.
                Logger.warn("loadMetaDataValue --> Long , Key : " + key + " 类型不匹配");
            }
        }

        return defaultValue;
    }

}
