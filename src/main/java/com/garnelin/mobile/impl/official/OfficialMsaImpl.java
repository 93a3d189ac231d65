/*
 * Reaches an MSA manager class purely through reflection, so this class has no compile-time
 * dependency on that library. The constructor loads the class and obtains its singleton from
 * getInstance. If the singleton is non-null, it passes the context to
 * onApplicationAttachBaseContext. Both class and instance are kept in final fields, left null when
 * loading fails. isSupport (Android 10 and later only), getAaId, getOaId, getVaId and init each
 * look up the same-named method on the stored class and invoke it on the stored instance, logging
 * any exception. A wrong-typed result or any failure falls back to false or "unknown".
 */
package com.garnelin.mobile.impl.official;

import android.content.Context;
import android.os.Build;

import com.garnelin.mobile.BaseProvider;
import com.garnelin.mobile.DebugLogger;
import com.sdk.common.utils.ClassUtils;

import java.lang.reflect.Method;

public class OfficialMsaImpl extends BaseProvider {

    /**
     * Null when the class could not be loaded; each method that reflects checks it before doing
     * so.
     */
    public final Class<?> msaManagerClass;
    /**
     * May be null even when the class loaded, if getInstance returned null or threw. Invoking an
     * instance method on a null receiver then throws, and the surrounding catch turns that into
     * the fallback value.
     */
    public final Object instanceObj;

    public OfficialMsaImpl(Context context) {
        super(context);

        // Locals collect the results so each final field is assigned exactly once, after the try,
        // even when an exception skips part of the setup.
        Object obj = null;
        Class<?> tempClass = null;
        try {
            tempClass = ClassUtils.getInstance().loadClass(context, "com.mobile.msa.MsaManager");
            if (tempClass != null) {
                Method method = tempClass.getDeclaredMethod("getInstance");
                method.setAccessible(true);
                obj = method.invoke(null);
                DebugLogger.log("Official Msa Impl ==> instanceObj : " + obj);
                if (obj != null) {
                    Method attachContext = tempClass.getDeclaredMethod("onApplicationAttachBaseContext", Context.class);
                    attachContext.setAccessible(true);
                    attachContext.invoke(obj, context);
                }
            }
        } catch (Exception e) {
            DebugLogger.logError(e);
        }
        this.msaManagerClass = tempClass;
        this.instanceObj = obj;
    }

    @Override
    public final boolean isSupport() {
        // The SDK check runs first, so below API 29 (Q) no reflection is attempted and the answer
        // is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && msaManagerClass != null) {
            try {
                Method method = msaManagerClass.getDeclaredMethod("isSupport");
                method.setAccessible(true);
                Object isSupport = method.invoke(instanceObj);
                // instanceof also rejects null, so a missing or non-Boolean result falls through
                // to false.
                if (isSupport instanceof Boolean) {
                    return (boolean) isSupport;
                }
            } catch (Exception e) {
                DebugLogger.getLogger().error(e);
            }
        }

        return false;
    }

    @Override
    public final String getAaId() {
        if (this.msaManagerClass != null) {
            try {
                Method method = this.msaManagerClass.getDeclaredMethod("getAaId");
                method.setAccessible(true);
                Object aaId = method.invoke(instanceObj);
                DebugLogger.getLogger().debug("Official Msa Impl ==> getAaId --> AaId : " + aaId);
                // A null or non-String return yields "unknown", the same as in getOaId and
                // getVaId.
                if (aaId instanceof String) {
                    return (String) aaId;
                }
            } catch (Exception e) {
                DebugLogger.getLogger().error(e);
            }
        }

        return "unknown";
    }

    @Override
    public final String getOaId() {
        if (this.msaManagerClass != null) {
            try {
                Method method = this.msaManagerClass.getDeclaredMethod("getOaId");
                method.setAccessible(true);
                Object oaId = method.invoke(instanceObj);
                DebugLogger.getLogger().debug("Official Msa Impl ==> getOaId --> OaId : " + oaId);
                if (oaId instanceof String) {
                    return (String) oaId;
                }
            } catch (Exception e) {
                DebugLogger.getLogger().error(e);
            }
        }

        return "unknown";
    }

    @Override
    public final String getVaId() {
        if (this.msaManagerClass != null) {
            try {
                Method method = this.msaManagerClass.getDeclaredMethod("getVaId");
                method.setAccessible(true);
                Object vaId = method.invoke(instanceObj);
                DebugLogger.getLogger().debug("Official Msa Impl ==> getVaId --> VaId : " + vaId);
                if (vaId instanceof String) {
                    return (String) vaId;
                }
            } catch (Exception e) {
                DebugLogger.getLogger().error(e);
            }
        }

        return "unknown";
    }

    @Override
    public final String getUdId() {
        return "unknown";
    }

    @Override
    public final void init() {
        if (this.msaManagerClass != null) {
            try {
                // The target takes a Context parameter, so the lookup must name Context.class;
                // otherwise NoSuchMethodException is thrown and only logged.
                Method method = this.msaManagerClass.getDeclaredMethod("init", Context.class);
                method.setAccessible(true);
                method.invoke(instanceObj, context);
            } catch (Exception e) {
                DebugLogger.getLogger().error(e);
            }
        }
    }

}
