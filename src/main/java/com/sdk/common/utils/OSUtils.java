/*
 * Reports the ROM's version string. It tries a fixed list of vendor system properties in order and
 * returns the first value that is not empty; if none is set, it returns Build.DISPLAY.
 */
package com.sdk.common.utils;

import android.os.Build;
import android.text.TextUtils;

/**
 * 系统 ROM 版本
 */
public class OSUtils {

    private static final String[] ROM_VERSION_KEYS = {
            "ro.build.version.emui", "ro.build.version.magic", "ro.miui.ui.version.name",
            "ro.build.version.opporom", "ro.vivo.os.version", "ro.build.version.oneui", "ro.flyme.version.id"
    };

    private OSUtils() {
    }

    public static String getVersion() {
        for (String key : ROM_VERSION_KEYS) {
            // The empty default means a missing key counts as unset, so the next key is tried.
            String value = getSystemProperty(key, "");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return Build.DISPLAY;
    }

    // 通过反射读取 android.os.SystemProperties
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            // Any failure to find or call the hidden method returns defaultValue.
            return (String) properties.getMethod("get", String.class, String.class).invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
