/*
 * Reads device identifiers from a vendor service reached over AIDL, sending the calling app's
 * package name with every request. isAvailable() checks that the vendor package is installed, and
 * bind() asks the system to connect to an explicit component. The connection callbacks later store
 * or drop the proxy in service. Each getter calls the proxy only when isBound and service are both
 * set. Otherwise, or when the call throws, the getter answers "unknown".
 */
package com.garnelin.mobile.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.garnelin.mobile.BaseProvider;
import com.garnelin.mobile.aidl.com.coolpad.deviceidsupport.IDeviceIdManager;
import com.garnelin.mobile.DebugLogger;

/**
 * 酷派 设备标识提供者
 */
public class CoolPadImpl extends BaseProvider {

    /**
     * 服务实例
     */
    public IDeviceIdManager service;

    /**
     * 服务连接状态
     */
    public boolean isBound = false;

    /**
     * 服务连接
     */
    public final ServiceConnection connection;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public CoolPadImpl(Context context) {
        super(context);
        // These callbacks run on the main thread after bindService. onServiceConnected stores the
        // proxy but does not set isBound. After a disconnect or a dead binding has cleared
        // isBound, the getters therefore return "unknown" until bind() runs again.
        this.connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                CoolPadImpl.this.service = IDeviceIdManager.Stub.asInterface(service);
                DebugLogger.getInstance().debug("CoolPadImpl --> onServiceConnected");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                CoolPadImpl.this.service = null;
                CoolPadImpl.this.isBound = false;
                DebugLogger.getInstance().debug("CoolPadImpl --> onServiceDisconnected");
            }

            @Override
            public void onBindingDied(ComponentName name) {
                CoolPadImpl.this.service = null;
                CoolPadImpl.this.isBound = false;
                DebugLogger.getInstance().debug("CoolPadImpl --> onBindingDied");
            }

            // A null binder still leaves the connection registered with the context, so it is
            // unbound here before service and isBound are reset.
            @Override
            public void onNullBinding(ComponentName name) {
                CoolPadImpl.this.context.unbindService(connection);
                CoolPadImpl.this.service = null;
                CoolPadImpl.this.isBound = false;
                DebugLogger.getInstance().debug("CoolPadImpl --> onNullBinding");
            }
        };
    }

    @Override
    public final boolean isAvailable() {
        return super.findPackage("com.coolpad.deviceidsupport") != null;
    }

    /**
     * The intent has no action, so the explicit ComponentName alone picks the target. If that
     * component does not exist, bindService returns false and isBound stays false, so every getter
     * returns "unknown". isBound being true only means the request was accepted; the proxy arrives
     * later.
     */
    @Override
    public final void bind() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.coolpad.deviceidsupport", "com.coolpad.deviceidsupport.DeviceIdService"));
        this.isBound = this.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The context's package name goes with the request, so the remote side receives the identity
     * of the asking app. The value from b is logged with the elapsed milliseconds and returned. A
     * null from the remote side passes through unchanged.
     */
    @Override
    public final String getAaid() {
        long start = System.currentTimeMillis();
        DebugLogger.getInstance().debug("CoolPadImpl --> getAaId , isBind : " + this.isBound + " , IDeviceIdManager : " + this.service);
        String result = "unknown";
        if (this.isBound && this.service != null) {
            try {
                result = this.service.b(this.context.getPackageName());
                long end = System.currentTimeMillis();
                DebugLogger.getInstance().debug("CoolPadImpl --> AAID : " + result + " , 耗时 : " + (end - start));
                return result;
            } catch (Exception e) {
                DebugLogger.getInstance().error(e);
            }
        }
        return result;
    }

    /**
     * Same flow with d, also given the package name. Any exception during the call is logged, and
     * result keeps its "unknown" default.
     */
    @Override
    public final String getOaid() {
        long start = System.currentTimeMillis();
        DebugLogger.getInstance().debug("CoolPadImpl --> getOaId , isBind : " + this.isBound + " , IDeviceIdManager : " + this.service);
        String result = "unknown";
        if (this.isBound && this.service != null) {
            try {
                result = this.service.d(this.context.getPackageName());
                long end = System.currentTimeMillis();
                DebugLogger.getInstance().debug("CoolPadImpl --> OAID : " + result + " , 耗时 : " + (end - start));
                return result;
            } catch (Exception e) {
                DebugLogger.getInstance().error(e);
            }
        }
        return result;
    }

    /**
     * Same flow with c and the package name. If the proxy is missing or isBound is false, no
     * remote call is made.
     */
    @Override
    public final String getVaid() {
        long start = System.currentTimeMillis();
        DebugLogger.getInstance().debug("CoolPadImpl --> getVaId , isBind : " + this.isBound + " , IDeviceIdManager : " + this.service);
        String result = "unknown";
        if (this.isBound && this.service != null) {
            try {
                result = this.service.c(this.context.getPackageName());
                long end = System.currentTimeMillis();
                DebugLogger.getInstance().debug("CoolPadImpl --> VAID : " + result + " , 耗时 : " + (end - start));
                return result;
            } catch (Exception e) {
                DebugLogger.getInstance().error(e);
            }
        }
        return result;
    }

    /**
     * Same flow with a and the package name. The elapsed time is measured around the remote call
     * and the check before it.
     */
    @Override
    public final String getUdid() {
        long start = System.currentTimeMillis();
        DebugLogger.getInstance().debug("CoolPadImpl --> getUdId , isBind : " + this.isBound + " , IDeviceIdManager : " + this.service);
        String result = "unknown";
        if (this.isBound && this.service != null) {
            try {
                result = this.service.a(this.context.getPackageName());
                long end = System.currentTimeMillis();
                DebugLogger.getInstance().debug("CoolPadImpl --> UDID : " + result + " , 耗时 : " + (end - start));
                return result;
            } catch (Exception e) {
                DebugLogger.getInstance().error(e);
            }
        }
        return result;
    }
}
