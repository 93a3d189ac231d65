/*
 * Obtains device identifiers by binding to a vendor service over AIDL and then calling the
 * returned proxy synchronously. Callers are expected to use isAvailable() to check that the vendor
 * package is installed, then bind() to request the connection, and only then the getters. Binding
 * completes asynchronously, so a getter called before onServiceConnected has stored the proxy
 * answers "unknown". The public fields service and isBound carry the shared state: bind() sets
 * isBound from bindService, the connection callbacks fill or clear service, and each getter goes
 * ahead only when both are set.
 */
package com.garnelin.mobile.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.garnelin.mobile.BaseProvider;
import com.garnelin.mobile.aidl.com.asus.msa.SupplementaryDID.IDidAidlInterface;
import com.garnelin.mobile.DebugLogger;

/**
 * 华硕 设备标识提供者
 */
public class AsusImpl extends BaseProvider {

    /**
     * 服务实例
     */
    public IDidAidlInterface service;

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
    public AsusImpl(Context context) {
        super(context);
        // The system delivers these callbacks on the main thread after bindService. Only
        // onServiceConnected assigns service, and it does not touch isBound. So once a disconnect
        // or a dead binding has cleared isBound, the getters keep returning "unknown" until bind()
        // is called again, even if the system reconnects on its own.
        this.connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                AsusImpl.this.service = IDidAidlInterface.Stub.asInterface(service);
                DebugLogger.getInstance().debug("AsusImpl --> onServiceConnected");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                AsusImpl.this.service = null;
                AsusImpl.this.isBound = false;
                DebugLogger.getInstance().debug("AsusImpl --> onServiceDisconnected");
            }

            @Override
            public void onBindingDied(ComponentName name) {
                AsusImpl.this.service = null;
                AsusImpl.this.isBound = false;
                DebugLogger.getInstance().debug("AsusImpl --> onBindingDied");
            }

            // The platform keeps the connection registered even when the service hands back a null
            // binder, so it is released with unbindService before the fields are cleared.
            @Override
            public void onNullBinding(ComponentName name) {
                AsusImpl.this.context.unbindService(connection);
                AsusImpl.this.service = null;
                AsusImpl.this.isBound = false;
                DebugLogger.getInstance().debug("AsusImpl --> onNullBinding");
            }
        };
    }

    @Override
    public final boolean isAvailable() {
        return super.findPackage("com.asus.msa.SupplementaryDID") != null;
    }

    /**
     * bindService returns true when the request is accepted, not when the service is connected, so
     * isBound can be true while service is still null. BIND_AUTO_CREATE starts the service if it
     * is not already running.
     */
    @Override
    public final void bind() {
        Intent intent = new Intent("com.asus.msa.action.ACCESS_DID");
        intent.setComponent(new ComponentName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService"));
        this.isBound = this.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * When the connection is ready, returns the string from c() and logs the call's duration in
     * milliseconds. Any exception from the remote call is logged and the default "unknown" is
     * returned; this includes a RemoteException when the service process has died. A null coming
     * back from the call is passed through unchanged.
     */
    @Override
    public final String getAaid() {
        long start = System.currentTimeMillis();
        DebugLogger.getInstance().debug("AsusImpl --> getAaId , isBind : " + this.isBound + " , IDidAidlInterface : " + this.service);
        String result = "unknown";
        if (this.isBound && this.service != null) {
            try {
                result = this.service.c();
                long end = System.currentTimeMillis();
                DebugLogger.getInstance().debug("AsusImpl --> AAID : " + result + " , 耗时 : " + (end - start));
                return result;
            } catch (Exception e) {
                DebugLogger.getInstance().error(e);
            }
        }
        return result;
    }

    /**
     * Same flow as getAaid, with the value taken from a(). If isBound is true but the connection
     * has not yet arrived, the guard fails and "unknown" is returned without any remote call.
     */
    @Override
    public final String getOaid() {
        long start = System.currentTimeMillis();
        DebugLogger.getInstance().debug("AsusImpl --> getOaId , isBind : " + this.isBound + " , IDidAidlInterface : " + this.service);
        String result = "unknown";
        if (this.isBound && this.service != null) {
            try {
                result = this.service.a();
                long end = System.currentTimeMillis();
                DebugLogger.getInstance().debug("AsusImpl --> OAID : " + result + " , 耗时 : " + (end - start));
                return result;
            } catch (Exception e) {
                DebugLogger.getInstance().error(e);
            }
        }
        return result;
    }

    /**
     * Same flow with b(). If the remote call throws, the assignment never completes, so result
     * keeps its initial "unknown".
     */
    @Override
    public final String getVaid() {
        long start = System.currentTimeMillis();
        DebugLogger.getInstance().debug("AsusImpl --> getVaId , isBind : " + this.isBound + " , IDidAidlInterface : " + this.service);
        String result = "unknown";
        if (this.isBound && this.service != null) {
            try {
                result = this.service.b();
                long end = System.currentTimeMillis();
                DebugLogger.getInstance().debug("AsusImpl --> VAID : " + result + " , 耗时 : " + (end - start));
                return result;
            } catch (Exception e) {
                DebugLogger.getInstance().error(e);
            }
        }
        return result;
    }

    /**
     * Same flow with f(). The logged time is end minus start; for example, start 1000 and end 1012
     * log 12.
     */
    @Override
    public final String getUdid() {
        long start = System.currentTimeMillis();
        DebugLogger.getInstance().debug("AsusImpl --> getUdId , isBind : " + this.isBound + " , IDidAidlInterface : " + this.service);
        String result = "unknown";
        if (this.isBound && this.service != null) {
            try {
                result = this.service.f();
                long end = System.currentTimeMillis();
                DebugLogger.getInstance().debug("AsusImpl --> UDID : " + result + " , 耗时 : " + (end - start));
                return result;
            } catch (Exception e) {
                DebugLogger.getInstance().error(e);
            }
        }
        return result;
    }
}
