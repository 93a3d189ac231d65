/*
 * Gets the OAID from a vendor service that is read once, right after binding. onServiceConnected
 * calls getOAID() and caches the answer in oaid, and getOaid() simply returns that cached field.
 * isAvailable() does not look for a package; it checks whether a global setting named "oaid"
 * exists. The other three identifiers are always "unknown".
 */
package com.garnelin.mobile.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;

import com.garnelin.mobile.BaseProvider;
import com.garnelin.mobile.aidl.com.hihonor.cloudservice.oaid.IOAIDService;
import com.garnelin.mobile.DebugLogger;

/**
 * 荣耀 设备标识提供者
 */
public class HonorImpl extends BaseProvider {

    /**
     * 服务实例
     */
    public IOAIDService service;

    /**
     * 服务连接状态
     */
    public boolean isBound = false;

    /**
     * 服务连接
     */
    public final ServiceConnection connection;

    /**
     * 存储的 OAID
     */
    public String oaid;

    /**
     * 是否已连接到服务
     */
    public boolean available;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public HonorImpl(Context context) {
        super(context);
        this.connection = new ServiceConnection() {
            // The proxy is stored before getOAID() is called on it, and that order matters. If the
            // call throws a RemoteException, oaid stays null.
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                HonorImpl.this.available = true;
                HonorImpl.this.service = IOAIDService.Stub.asInterface(service);
                DebugLogger.getInstance().debug("HonorImpl --> onServiceConnected");
                try {
                    HonorImpl.this.oaid = HonorImpl.this.service.getOAID();
                } catch (RemoteException e) {
                    DebugLogger.getInstance().error(e);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The disconnect callbacks clear service and isBound but leave oaid alone, so a
                // value read once is still returned after the connection is lost.
                HonorImpl.this.service = null;
                HonorImpl.this.isBound = false;
                DebugLogger.getInstance().debug("HonorImpl --> onServiceDisconnected");
            }

            @Override
            public void onBindingDied(ComponentName name) {
                HonorImpl.this.service = null;
                HonorImpl.this.isBound = false;
                DebugLogger.getInstance().debug("HonorImpl --> onBindingDied");
            }

            @Override
            public void onNullBinding(ComponentName name) {
                // Even with a null binder the connection stays registered with the context, so it
                // is unbound before the fields are reset.
                HonorImpl.this.context.unbindService(connection);
                HonorImpl.this.service = null;
                HonorImpl.this.isBound = false;
                DebugLogger.getInstance().debug("HonorImpl --> onNullBinding");
            }
        };
    }

    @Override
    public final boolean isAvailable() {
        String value = null;
        try {
            // Settings.Global.getString returns null for a missing key. False therefore means the
            // setting is absent or reading it threw; the value itself is not used.
            value = Settings.Global.getString(super.context.getContentResolver(), "oaid");
        } catch (Exception e) {
            DebugLogger.getInstance().error(e);
        }
        return value != null;
    }

    @Override
    public final String getAaid() {
        return "unknown";
    }

    /**
     * Returns null, not "unknown", until onServiceConnected has run and getOAID() has succeeded. A
     * call made straight after bind() can return null because the connection arrives later.
     */
    @Override
    public final String getOaid() {
        DebugLogger.getInstance().debug("HonorImpl --> getOaId , isBind : " + this.isBound + " , IOAIDService : " + this.service);
        return this.oaid;
    }

    @Override
    public final String getVaid() {
        return "unknown";
    }

    @Override
    public final String getUdid() {
        return "unknown";
    }

    @Override
    public final void bind() {
        DebugLogger.getInstance().debug("HonorImpl --> init , PackageName : com.hihonor.id");
        Intent intent = new Intent();
        intent.setAction("com.hihonor.id.HnOaIdService");
        intent.setPackage("com.hihonor.id");
        this.isBound = this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
        DebugLogger.getInstance().debug("HonorImpl --> isBindService : " + this.isBound);
    }
}
