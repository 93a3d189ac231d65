/*
 * Reads only the OAID, from a system device-id service reached by binding to it; the other three
 * getters always return "unknown". init binds with an explicit class name. The ServiceConnection
 * stores the Binder interface in idService when it connects and clears it on disconnect. getOaid
 * returns "unknown" until both bound and idService are set, and also when the remote call throws.
 */
package com.garnelin.mobile.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.garnelin.mobile.BaseProvider;
import com.garnelin.mobile.aidl.com.samsung.android.deviceidservice.IDeviceIdService;
import com.garnelin.mobile.DebugLogger;

public class SamSungImpl extends BaseProvider {

    /**
     * Set first from bindService's return value in init, then updated by the callbacks.
     */
    public boolean bound = false;
    public IDeviceIdService idService;

    public final ServiceConnection connection;

    public SamSungImpl(Context context) {
        super(context);
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound = true;
                idService = IDeviceIdService.Stub.asInterface(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                bound = false;
                idService = null;
            }
        };
    }

    @Override
    public final boolean isSupported() {
        // Support here means only that getPackageInfo finds the service package.
        return getPackageInfo("com.samsung.android.deviceidservice") != null;
    }

    @Override
    public final void init() {
        Intent intent = new Intent();
        intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
        // BIND_AUTO_CREATE creates the service if needed. The interface arrives asynchronously, so
        // getOaid called straight after init can still see null.
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final String getAaid() {
        return "unknown";
    }

    @Override
    public final String getOaid() {
        long start = System.currentTimeMillis();
        String value = "unknown";
        DebugLogger.getLogger().debug("SamSungImpl --> getOaId , isBind : " + bound + " , IDeviceIdService : " + idService);
        try {
            if (!bound || idService == null) {
                return value;
            }
            value = idService.getOaid();
            DebugLogger.getLogger().debug("SamSungImpl --> OAID : " + value + " , 耗时 : " + (System.currentTimeMillis() - start));
        } catch (Exception exception) {
            DebugLogger.getLogger().error(exception);
        }
        return value;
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
