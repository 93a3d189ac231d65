/*
 * Reads a static field by name through reflection, private ones included, and casts it to the
 * requested type.
 */
package com.sdk.common.utils;

import java.lang.reflect.Field;

/**
 * 反射读取字段
 */
public class ReflectionUtils {

    private ReflectionUtils() {
    }

    // 读取类的静态字段并转为指定类型
    public static <T> T getClassStaticFieldWithType(Class<?> clazz, Class<T> type, String fieldName)
            throws NoSuchFieldException, IllegalAccessException {
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        // get(null) reads the static value. cast throws ClassCastException if the value is not of
        // the given type.
        return type.cast(field.get(null));
    }
}
