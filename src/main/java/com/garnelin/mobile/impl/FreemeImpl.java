/*
 * Gets device identifiers from a vendor service that is bound by action and package, then queried
 * over AIDL. isAvailable() checks for the package, and bind() sends the intent carrying both
 * action and package. The ServiceConnection stores the proxy in service once the system connects.
 * Every getter needs both isBound and service to be set. If they are not, or if the remote call
 * throws, the getter returns "unknown".
 */
package com.garnelin.mobile.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.garnelin.mobile.BaseProvider;
import com.garnelin.mobile.aidl.com.android.creator.IdsSupplier;
import com.garnelin.mobile.DebugLogger;

/**
 * Freeme 设备标识提供者
 */
public class FreemeImpl extends BaseProvider {

    /**
     * 服务实例
     */
    public IdsSupplier service;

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
    public FreemeImpl(Context context) {
        super(context);
        // These callbacks run on the main thread. onServiceConnected only stores the proxy and
        // leaves isBound as bind() set it. Once a disconnect or a dead binding has cleared
        // isBound, the getters return "unknown" until bind() is called again.
        this.connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                FreemeImpl.this.service = IdsSupplier.Stub.asInterface(service);
                DebugLogger.getInstance().debug("FreemeImpl --> onServiceConnected");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                FreemeImpl.this.service = null;
                FreemeImpl.this.isBound = false;
                DebugLogger.getInstance().debug("FreemeImpl --> onServiceDisconnected");
            }

            @Override
            public void onBindingDied(ComponentName name) {
                FreemeImpl.this.service = null;
                FreemeImpl.this.isBound = false;
                DebugLogger.getInstance().debug("FreemeImpl --> onBindingDied");
            }

            // Even with a null binder the connection stays registered, so it is unbound first and
            // then the fields are reset.
            @Override
            public void onNullBinding(ComponentName name) {
                FreemeImpl.this.context.unbindService(connection);
                FreemeImpl.this.service = null;
                FreemeImpl.this.isBound = false;
                DebugLogger.getInstance().debug("FreemeImpl --> onNullBinding");
            }
        };
    }

    @Override
    public final boolean isAvailable() {
        return super.findPackage("com.android.creator") != null;
    }

    /**
     * setPackage limits resolution of the action to that one package, so no other app's service
     * can answer it. If nothing there handles the action, bindService returns false and isBound
     * stays false.
     */
    @Override
    public final void bind() {
        Intent intent = new Intent("android.service.action.msa");
        intent.setPackage("com.android.creator");
        this.isBound = this.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Here b is called with the app's package name, while getVaid calls b with no argument. These
     * are separate overloads chosen by their argument lists, so adding or dropping the argument
     * changes which remote method runs.
     */
    @Override
    public final String getAaid() {
        long start = System.currentTimeMillis();
        DebugLogger.getInstance().debug("FreemeImpl --> getAaId , isBind : " + this.isBound + " , IdsSupplier : " + this.service);
        String result = "unknown";
        if (this.isBound && this.service != null) {
            try {
                result = this.service.b(this.context.getPackageName());
                long end = System.currentTimeMillis();
                DebugLogger.getInstance().debug("FreemeImpl --> AAID : " + result + " , 耗时 : " + (end - start));
                return result;
            } catch (Exception e) {
                DebugLogger.getInstance().error(e);
            }
        }
        return result;
    }

    /**
     * Uses a with no argument, while getUdid uses the overload taking the package name. If the
     * call throws, result stays "unknown".
     */
    @Override
    public final String getOaid() {
        long start = System.currentTimeMillis();
        DebugLogger.getInstance().debug("FreemeImpl --> getOaId , isBind : " + this.isBound + " , IdsSupplier : " + this.service);
        String result = "unknown";
        if (this.isBound && this.service != null) {
            try {
                result = this.service.a();
                long end = System.currentTimeMillis();
                DebugLogger.getInstance().debug("FreemeImpl --> OAID : " + result + " , 耗时 : " + (end - start));
                return result;
            } catch (Exception e) {
                DebugLogger.getInstance().error(e);
            }
        }
        return result;
    }

    /**
     * Same guarded flow, calling b without an argument.
     */
    @Override
    public final String getVaid() {
        long start = System.currentTimeMillis();
        DebugLogger.getInstance().debug("FreemeImpl --> getVaId , isBind : " + this.isBound + " , IdsSupplier : " + this.service);
        String result = "unknown";
        if (this.isBound && this.service != null) {
            try {
                result = this.service.b();
                long end = System.currentTimeMillis();
                DebugLogger.getInstance().debug("FreemeImpl --> VAID : " + result + " , 耗时 : " + (end - start));
                return result;
            } catch (Exception e) {
                DebugLogger.getInstance().error(e);
            }
        }
        return result;
    }

    /**
     * Same guarded flow, calling a with the context's package name. A null from the remote side is
     * returned as null, not as "unknown".
     */
    @Override
    public final String getUdid() {
        long start = System.currentTimeMillis();
        DebugLogger.getInstance().debug("FreemeImpl --> getUdId , isBind : " + this.isBound + " , IdsSupplier : " + this.service);
        String result = "unknown";
        if (this.isBound && this.service != null) {
            try {
                result = this.service.a(this.context.getPackageName());
                long end = System.currentTimeMillis();
                DebugLogger.getInstance().debug("FreemeImpl --> UDID : " + result + " , 耗时 : " + (end - start));
                return result;
            } catch (Exception e) {
                DebugLogger.getInstance().error(e);
            }
        }
        return result;
    }
}
