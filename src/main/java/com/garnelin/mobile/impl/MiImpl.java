/*
 * Reads device identifiers by reflection from a system class that exposes them as methods taking a
 * Context. The constructor tries once to load and instantiate that class, and it keeps both the
 * class and the instance. isSupported reports whether both exist. Each of the four id getters
 * checks the same pair, calls invokeIdMethod with a method name, logs the value with its elapsed
 * milliseconds, and otherwise returns "unknown". init only logs, so the getters work as soon as
 * the constructor returns.
 */
package com.garnelin.mobile.impl;

import android.content.Context;

import com.garnelin.mobile.BaseProvider;
import com.garnelin.mobile.DebugLogger;

import java.lang.reflect.Method;

public class MiImpl extends BaseProvider {

    public final Class<?> providerClass;
    public final Object providerInstance;

    public MiImpl(Context context) {
        super(context);
        // The result is collected in locals so that the final fields below are assigned exactly
        // once, as null, when Class.forName or newInstance throws.
        Class<?> classRef = null;
        Object instanceRef = null;
        try {
            classRef = Class.forName("com.android.id.impl.IdProviderImpl");
            // newInstance needs an accessible no-argument constructor. A failure in either step is
            // caught and logged, and it leaves the provider unsupported.
            instanceRef = classRef.newInstance();
        } catch (Exception throwable) {
            DebugLogger.logError(throwable);
        }
        this.providerClass = classRef;
        this.providerInstance = instanceRef;
    }

    @Override
    public final boolean isSupported() {
        return providerClass != null && providerInstance != null;
    }

    @Override
    public final void init() {
        DebugLogger.getLogger().debug("MiImpl --> init , Class : " + providerClass + " , Instance : " + providerInstance);
    }

    // Calls the named getter of the system id provider reflectively; "" when it yields no string
    public final String invokeIdMethod(String methodName) {
        try {
            // getMethod only finds a public method with a single Context parameter. A missing
            // method throws NoSuchMethodException, which is caught and yields "". This line
            // assumes providerClass is non-null; the getters check that before calling.
            Method method = providerClass.getMethod(methodName, Context.class);
            Object result = method.invoke(providerInstance, context);
            // A null or non-String result falls through to "". Callers can therefore see "" from a
            // call that ran, but "unknown" when the class never loaded.
            if (result instanceof String) {
                return (String) result;
            }
        } catch (Exception e) {
            DebugLogger.getLogger().error(e);
        }
        return "";
    }

    @Override
    public final String getAaid() {
        long start = System.currentTimeMillis();
        String value = "unknown";
        Class<?> cls = providerClass;
        Object object = providerInstance;
        try {
            // This branch is taken when the constructor's reflection failed, and the getter
            // returns "unknown" without calling invokeIdMethod.
            if (cls == null || object == null) {
                return value;
            }
            value = invokeIdMethod("getAAID");
            DebugLogger.getLogger().debug("MiImpl --> AAID : " + value + " , 耗时 : " + (System.currentTimeMillis() - start));
        } catch (Exception exception) {
            DebugLogger.getLogger().error(exception);
        }
        return value;
    }

    @Override
    public final String getOaid() {
        long start = System.currentTimeMillis();
        String value = "unknown";
        Class<?> cls = providerClass;
        Object object = providerInstance;
        try {
            if (cls == null || object == null) {
                return value;
            }
            // Same flow as getAaid, but it calls the method named getOAID.
            value = invokeIdMethod("getOAID");
            DebugLogger.getLogger().debug("MiImpl --> OAID : " + value + " , 耗时 : " + (System.currentTimeMillis() - start));
        } catch (Exception exception) {
            DebugLogger.getLogger().error(exception);
        }
        return value;
    }

    @Override
    public final String getVaid() {
        long start = System.currentTimeMillis();
        String value = "unknown";
        Class<?> cls = providerClass;
        Object object = providerInstance;
        try {
            if (cls == null || object == null) {
                return value;
            }
            value = invokeIdMethod("getVAID");
            DebugLogger.getLogger().debug("MiImpl --> VAID : " + value + " , 耗时 : " + (System.currentTimeMillis() - start));
        } catch (Exception exception) {
            DebugLogger.getLogger().error(exception);
        }
        return value;
    }

    @Override
    public final String getUdid() {
        long start = System.currentTimeMillis();
        String value = "unknown";
        Class<?> cls = providerClass;
        Object object = providerInstance;
        try {
            if (cls == null || object == null) {
                return value;
            }
            value = invokeIdMethod("getUDID");
            DebugLogger.getLogger().debug("MiImpl --> UDID : " + value + " , 耗时 : " + (System.currentTimeMillis() - start));
        } catch (Exception exception) {
            DebugLogger.getLogger().error(exception);
        }
        return value;
    }
}
