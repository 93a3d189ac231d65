/*
 * Fetches an identifier from a system service bound by action and package, and reports it as the
 * OAID. The AAID, VAID and UDID getters return null rather than "unknown", so callers must handle
 * both values. The proxy arrives asynchronously in onServiceConnected. getOaid calls the proxy
 * only when bind() succeeded and that callback has run.
 */
package com.garnelin.mobile.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.garnelin.mobile.BaseProvider;
import com.garnelin.mobile.aidl.com.google.android.gms.ads.identifier.internal.IAdvertisingIdService;
import com.garnelin.mobile.DebugLogger;

/**
 * Google 设备标识提供者
 */
public class GoogleImpl extends BaseProvider {

    /**
     * 服务实例
     */
    public IAdvertisingIdService service;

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
    public GoogleImpl(Context context) {
        super(context);
        // Only onServiceConnected assigns service, and it never sets isBound. A disconnect or dead
        // binding clears both fields, and getOaid then returns "unknown" until bind() is called
        // again.
        this.connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                GoogleImpl.this.service = IAdvertisingIdService.Stub.asInterface(service);
                DebugLogger.getInstance().debug("GoogleImpl --> onServiceConnected");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                GoogleImpl.this.service = null;
                GoogleImpl.this.isBound = false;
                DebugLogger.getInstance().debug("GoogleImpl --> onServiceDisconnected");
            }

            @Override
            public void onBindingDied(ComponentName name) {
                GoogleImpl.this.service = null;
                GoogleImpl.this.isBound = false;
                DebugLogger.getInstance().debug("GoogleImpl --> onBindingDied");
            }

            // A null binder still leaves the connection registered, so it is released with
            // unbindService before the fields are cleared.
            @Override
            public void onNullBinding(ComponentName name) {
                GoogleImpl.this.context.unbindService(connection);
                GoogleImpl.this.service = null;
                GoogleImpl.this.isBound = false;
                DebugLogger.getInstance().debug("GoogleImpl --> onNullBinding");
            }
        };
    }

    /**
     * The package looked up here is not the one bind() targets. A true result therefore does not
     * on its own show that binding will succeed.
     */
    @Override
    public final boolean isAvailable() {
        return super.findPackage("com.android.vending") != null;
    }

    @Override
    public final void bind() {
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        this.isBound = this.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final String getAaid() {
        return null;
    }

    /**
     * The value comes from i(). Any exception, including a RemoteException from a dead service, is
     * logged and leaves "unknown".
     */
    @Override
    public final String getOaid() {
        long start = System.currentTimeMillis();
        DebugLogger.getInstance().debug("GoogleImpl --> getOaId , isBind : " + this.isBound + " , IOpenID : " + this.service);
        String result = "unknown";
        if (this.isBound && this.service != null) {
            try {
                result = this.service.i();
                long end = System.currentTimeMillis();
                DebugLogger.getInstance().debug("GoogleImpl --> OAID : " + result + " , 耗时 : " + (end - start));
                return result;
            } catch (Exception e) {
                DebugLogger.getInstance().error(e);
            }
        }
        return result;
    }

    @Override
    public final String getVaid() {
        return null;
    }

    @Override
    public final String getUdid() {
        return null;
    }
}
