/*
 * Wraps getOaid, the single call of a service reached through an IBinder, which takes no arguments
 * and returns one string. Stub.asInterface returns the service object itself in its own process
 * and a Proxy elsewhere. The Proxy sends code 1 through BinderCall.call, and onTransact maps code
 * 1 back to getOaid().
 */
package com.garnelin.mobile.aidl.com.samsung.android.deviceidservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.garnelin.mobile.aidl.BinderCall;

/**
 * Binder interface of the device's id service "com.samsung.android.deviceidservice.IDeviceIdService", in the form aidl generates.
 */
public interface IDeviceIdService extends IInterface {

    String getOaid() throws RemoteException;

    abstract class Stub extends Binder implements IDeviceIdService {

        static final String DESCRIPTOR = "com.samsung.android.deviceidservice.IDeviceIdService";
        /**
         * Code 1 is the first call code Binder allows, and the only one handled here.
         */
        static final int TRANSACTION_getOaid = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceIdService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDeviceIdService) {
                return (IDeviceIdService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            // Returns the Stub itself, while Proxy.asBinder returns the remote binder it wraps.
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_getOaid:
                    // A token other than DESCRIPTOR makes enforceInterface in BinderCall.answer
                    // throw before getOaid runs.
                    return BinderCall.answer(data, reply, DESCRIPTOR, in -> getOaid());
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IDeviceIdService {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOaid() throws RemoteException {
                return BinderCall.call(remote, DESCRIPTOR, TRANSACTION_getOaid);
            }
        }
    }
}
