/*
 * Singleton that looks up classes and public methods by name without throwing. On Android 9 it
 * also sets a hidden framework flag so the hidden API warning dialog is not shown.
 */
package com.sdk.common.utils;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 按类名查找可选的类 (插件 , 厂商 SDK) , 找不到时返回 null / false 而不抛出
 */
public class ClassUtils {

    private static volatile ClassUtils instance;

    private ClassUtils() {
    }

    public static ClassUtils getInstance() {
        if (instance == null) {
            synchronized (ClassUtils.class) {
                if (instance == null) {
                    instance = new ClassUtils();
                }
            }
        }
        return instance;
    }

    public Class<?> loadClass(Context context, String className) {
        try {
            // With no context, falls back to this class's own loader; findClass relies on this.
            ClassLoader loader = context != null ? context.getClassLoader() : ClassUtils.class.getClassLoader();
            // Passing initialize true runs static initializers. Errors there, or a missing class,
            // are caught as Throwable and turned into null.
            return Class.forName(className, true, loader);
        } catch (Throwable e) {
            Logger.warn("loadClass --> " + className + " , " + e);
            return null;
        }
    }

    public boolean findClass(String className) {
        return loadClass(null, className) != null;
    }

    public boolean findMethod(Class<?> clazz, String methodName) {
        if (clazz == null) {
            return false;
        }
        // getMethods includes inherited public methods. Matching is by name only, so any overload
        // counts.
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(methodName)) {
                return true;
            }
        }
        return false;
    }

    // Android 9 上关闭 "Detected problems with API compatibility" 提示框
    public void closeAndroidPDialog(Context context) {
        // Acts only on API level 28; every other version returns at once.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            return;
        }
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method current = activityThread.getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            Field shown = activityThread.getDeclaredField("mHiddenApiWarningShown");
            shown.setAccessible(true);
            // invoke(null) calls the static currentActivityThread, and the flag is set on that
            // object so the warning counts as already shown. The context is used only in the log
            // message.
            shown.setBoolean(current.invoke(null), true);
        } catch (Throwable e) {
            Logger.warn("closeAndroidPDialog --> " + context + " , " + e);
        }
    }
}
