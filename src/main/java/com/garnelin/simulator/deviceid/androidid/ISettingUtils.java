/*
 * Reads a system setting string by key: getAndroidPropertyLevel1 reads from Settings.Global and
 * getAndroidProperty from Settings.System. Any exception is logged and turned into null, so
 * callers cannot tell a failure from a missing key.
 */
package com.garnelin.simulator.deviceid.androidid;

import android.content.Context;
import android.provider.Settings;

import com.garnelin.simulator.utils.Logger;

/**
 * 读取系统设置项 , 失败时为 null
 */
public class ISettingUtils {

    private ISettingUtils() {
    }

    public static String getAndroidPropertyLevel1(Context context, String key) {
        try {
            return Settings.Global.getString(context.getContentResolver(), key);
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }

    public static String getAndroidProperty(Context context, String key) {
        try {
            return Settings.System.getString(context.getContentResolver(), key);
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }
}
