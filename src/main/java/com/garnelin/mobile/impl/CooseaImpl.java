/*
 * Reads the OAID through methods looked up by reflection on the system KeyguardManager rather than
 * through a bound service. As a result, bind() has nothing to do, and getOaid is the only getter
 * that yields a value.
 */
package com.garnelin.mobile.impl;

import android.app.KeyguardManager;
import android.content.Context;

import com.garnelin.mobile.BaseProvider;
import com.garnelin.mobile.DebugLogger;

import java.lang.reflect.Method;

/**
 * Coosea 设备标识提供者
 */
public class CooseaImpl extends BaseProvider {

    /**
     * 输入锁管理器
     */
    public final KeyguardManager keyguardManager;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public CooseaImpl(Context context) {
        super(context);
        // getSystemService may return null. In that case every reflective call below throws
        // NullPointerException, which the catch blocks turn into false or "unknown".
        this.keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    @Override
    public final boolean isAvailable() {
        boolean support = false;
        try {
            // getDeclaredMethod searches only the runtime class itself, so a missing method throws
            // NoSuchMethodException and leaves support false. A null result from invoke fails when
            // unboxed to boolean and is caught the same way.
            Method isSupported = this.keyguardManager.getClass().getDeclaredMethod("isSupported");
            support = (Boolean) isSupported.invoke(this.keyguardManager);
        } catch (Exception e) {
            DebugLogger.getInstance().error(e);
        }
        return support;
    }

    @Override
    public final void bind() {
    }

    @Override
    public final String getAaid() {
        return "unknown";
    }

    @Override
    public final String getOaid() {
        String oaId = "unknown";
        try {
            Method obtainOaid = this.keyguardManager.getClass().getDeclaredMethod("obtainOaid");
            // A null result keeps "unknown"; any other object is turned into its string form.
            Object obj = obtainOaid.invoke(this.keyguardManager);
            if (obj != null) {
                oaId = obj.toString();
                DebugLogger.getInstance().debug("CooseaImpl --> OAID : " + oaId);
            }
        } catch (Exception e) {
            DebugLogger.getInstance().error(e);
        }
        return oaId;
    }

    @Override
    public final String getVaid() {
        return "unknown";
    }

    @Override
    public final String getUdid() {
        return "unknown";
    }
}
