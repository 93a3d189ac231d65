/*
 * Gets identifiers from a separate system app by starting one of its services, binding to another,
 * and calling a Binder interface over that connection. init must run first: it starts the service,
 * asks for the bind, and records whether binding was accepted. The ServiceConnection hands over
 * the interface later, asynchronously. The connection callbacks and the getters share bound and
 * idInterface, and each getter returns "unknown" until both are set. getUdid makes no service call
 * and always returns "unknown".
 */
package com.garnelin.mobile.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.garnelin.mobile.BaseProvider;
import com.garnelin.mobile.aidl.com.bun.lib.MsaIdInterface;
import com.garnelin.mobile.DebugLogger;

public class MsaImpl extends BaseProvider {

    /**
     * Set from bindService's return value in init and again by the connection callbacks. A true
     * value does not yet mean that idInterface is available.
     */
    public boolean bound = false;
    /**
     * Null until onServiceConnected runs, and set back to null on disconnect.
     */
    public MsaIdInterface idInterface;

    public final ServiceConnection connection;

    public MsaImpl(Context context) {
        super(context);
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound = true;
                // asInterface wraps the raw binder, so the getters' calls go through the service's
                // id interface.
                idInterface = MsaIdInterface.Stub.asInterface(service);
                DebugLogger.getLogger().debug("MsaImpl --> onServiceConnected IdProviderImpl");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                bound = false;
                idInterface = null;
                DebugLogger.getLogger().debug("MsaImpl --> onServiceDisconnected IdProviderImpl");
            }
        };
    }

    @Override
    public final boolean isSupported() {
        // Support here means only that getPackageInfo finds the service's package. It does not
        // check that the services will bind.
        return getPackageInfo("com.mdid.msa") != null;
    }

    @Override
    public final void init() {
        Intent serviceIntent = new Intent("com.bun.msa.action.start.service");
        serviceIntent.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaKlService");
        // The caller's package name goes with the intent under the extra key that the service
        // reads.
        serviceIntent.putExtra("com.bun.msa.param.pkgname", context.getPackageName());
        // From API 26 (O), a background app must start a service with startForegroundService, so
        // the call is chosen by SDK level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(serviceIntent);
        } else {
            context.startForegroundService(serviceIntent);
        }
        Intent intent = new Intent("com.bun.msa.action.bindto.service");
        intent.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaIdService");
        intent.putExtra("com.bun.msa.param.pkgname", context.getPackageName());
        // BIND_AUTO_CREATE creates the bound service if it is not running. The interface arrives
        // later through connection, so a getter called right after init can still return
        // "unknown".
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final String getAaid() {
        long start = System.currentTimeMillis();
        String value = "unknown";
        DebugLogger.getLogger().debug("MsaImpl --> getAaId , isBind : " + bound + " , MsaIdInterface : " + idInterface);
        try {
            if (!bound || idInterface == null) {
                return value;
            }
            // A RemoteException or any other failure from the remote call is caught below, and the
            // getter keeps "unknown".
            value = idInterface.getAaid();
            DebugLogger.getLogger().debug("MsaImpl --> AAID : " + value + " , 耗时 : " + (System.currentTimeMillis() - start));
        } catch (Exception exception) {
            DebugLogger.getLogger().error(exception);
        }
        return value;
    }

    @Override
    public final String getOaid() {
        long start = System.currentTimeMillis();
        String value = "unknown";
        DebugLogger.getLogger().debug("MsaImpl --> getOaId , isBind : " + bound + " , MsaIdInterface : " + idInterface);
        try {
            if (!bound || idInterface == null) {
                return value;
            }
            value = idInterface.getOaid();
            DebugLogger.getLogger().debug("MsaImpl --> OAID : " + value + " , 耗时 : " + (System.currentTimeMillis() - start));
        } catch (Exception exception) {
            DebugLogger.getLogger().error(exception);
        }
        return value;
    }

    @Override
    public final String getVaid() {
        long start = System.currentTimeMillis();
        String value = "unknown";
        DebugLogger.getLogger().debug("MsaImpl --> getVaId , isBind : " + bound + " , MsaIdInterface : " + idInterface);
        try {
            if (!bound || idInterface == null) {
                return value;
            }
            value = idInterface.getVaid();
            DebugLogger.getLogger().debug("MsaImpl --> VAID : " + value + " , 耗时 : " + (System.currentTimeMillis() - start));
        } catch (Exception exception) {
            DebugLogger.getLogger().error(exception);
        }
        return value;
    }

    @Override
    public final String getUdid() {
        return "unknown";
    }
}
