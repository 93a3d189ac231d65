/*
 * Reads device identifiers from a vendor service bound through an explicit class name and queried
 * over AIDL. isAvailable() checks for the service package, and bind() starts the connection.
 * onServiceConnected later stores the proxy that getOaid() and getUdid() call. Both return
 * "unknown" until isBound and service are set, and also when the call throws. AAID and VAID are
 * not offered here and are always "unknown".
 */
package com.garnelin.mobile.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.garnelin.mobile.BaseProvider;
import com.garnelin.mobile.aidl.com.zui.deviceidservice.IDeviceidInterface;
import com.garnelin.mobile.DebugLogger;

/**
 * 联想 设备标识提供者
 */
public class LenovoImpl extends BaseProvider {

    /**
     * 服务实例
     */
    public IDeviceidInterface service;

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
    public LenovoImpl(Context context) {
        super(context);
        // Only onServiceConnected assigns service, and it does not set isBound. A disconnect or
        // dead binding clears isBound, so the getters answer "unknown" until bind() is called
        // again.
        this.connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                LenovoImpl.this.service = IDeviceidInterface.Stub.asInterface(service);
                DebugLogger.getInstance().debug("LenovoImpl --> onServiceConnected");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                LenovoImpl.this.service = null;
                LenovoImpl.this.isBound = false;
                DebugLogger.getInstance().debug("LenovoImpl --> onServiceDisconnected");
            }

            @Override
            public void onBindingDied(ComponentName name) {
                LenovoImpl.this.service = null;
                LenovoImpl.this.isBound = false;
                DebugLogger.getInstance().debug("LenovoImpl --> onBindingDied");
            }

            @Override
            public void onNullBinding(ComponentName name) {
                // A null binder still leaves the connection registered, so it is released before
                // the fields are cleared.
                LenovoImpl.this.context.unbindService(connection);
                LenovoImpl.this.service = null;
                LenovoImpl.this.isBound = false;
                DebugLogger.getInstance().debug("LenovoImpl --> onNullBinding");
            }
        };
    }

    @Override
    public final boolean isAvailable() {
        return super.findPackage("com.zui.deviceidservice") != null;
    }

    @Override
    public final String getAaid() {
        return "unknown";
    }

    @Override
    public final String getVaid() {
        return "unknown";
    }

    /**
     * setClassName names the target component directly, with no action. bindService's return only
     * reports that the request was accepted; the proxy comes later.
     */
    @Override
    public final void bind() {
        Intent intent = new Intent();
        intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
        this.isBound = this.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Calls a() once the guard passes. It logs the result with the elapsed milliseconds, for
     * example start 2000 and end 2005 log 5.
     */
    @Override
    public final String getOaid() {
        long start = System.currentTimeMillis();
        DebugLogger.getInstance().debug("LenovoImpl --> getOaId , isBind : " + this.isBound + " , IDeviceidInterface : " + this.service);
        String result = "unknown";
        if (this.isBound && this.service != null) {
            try {
                result = this.service.a();
                long end = System.currentTimeMillis();
                DebugLogger.getInstance().debug("LenovoImpl --> OAID : " + result + " , 耗时 : " + (end - start));
                return result;
            } catch (Exception e) {
                DebugLogger.getInstance().error(e);
            }
        }
        return result;
    }

    /**
     * Same flow with f(). Any exception leaves result at "unknown", while a null from the remote
     * side is returned as null.
     */
    @Override
    public final String getUdid() {
        long start = System.currentTimeMillis();
        DebugLogger.getInstance().debug("LenovoImpl --> getUdId , isBind : " + this.isBound + " , IDeviceidInterface : " + this.service);
        String result = "unknown";
        if (this.isBound && this.service != null) {
            try {
                result = this.service.f();
                long end = System.currentTimeMillis();
                DebugLogger.getInstance().debug("LenovoImpl --> UDID : " + result + " , 耗时 : " + (end - start));
                return result;
            } catch (Exception e) {
                DebugLogger.getInstance().error(e);
            }
        }
        return result;
    }
}
