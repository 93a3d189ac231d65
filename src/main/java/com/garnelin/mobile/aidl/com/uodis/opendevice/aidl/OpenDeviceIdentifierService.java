/*
 * Wraps the single call m on a service reached through an IBinder; m takes no arguments and
 * returns one string. Stub.asInterface gives back the service object in its own process and
 * elsewhere a Proxy, which sends code 1 through BinderCall.call. On the service side, onTransact
 * maps code 1 back to m().
 */
package com.garnelin.mobile.aidl.com.uodis.opendevice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.garnelin.mobile.aidl.BinderCall;

/**
 * Binder interface of the device's id service "com.uodis.opendevice.aidl.OpenDeviceIdentifierService", in the form aidl generates.
 */
public interface OpenDeviceIdentifierService extends IInterface {

    String m() throws RemoteException;

    abstract class Stub extends Binder implements OpenDeviceIdentifierService {

        /**
         * Both Proxy.m and onTransact use this name, so a service registered under another
         * descriptor fails the token check.
         */
        static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";
        static final int TRANSACTION_m = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives a null result, so callers must check the result before calling m.
         */
        public static OpenDeviceIdentifierService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof OpenDeviceIdentifierService) {
                return (OpenDeviceIdentifierService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_m:
                    return BinderCall.answer(data, reply, DESCRIPTOR, in -> m());
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Any code other than 1 and the interface query is left to Binder.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements OpenDeviceIdentifierService {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String m() throws RemoteException {
                // BinderCall.call recycles both the data and reply parcels even when the
                // transaction throws.
                return BinderCall.call(remote, DESCRIPTOR, TRANSACTION_m);
            }
        }
    }
}
