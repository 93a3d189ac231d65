/*
 * Gives a caller one call, i, on a service reached through an IBinder, answering a string and
 * taking no arguments. Stub.asInterface returns the service object directly in its own process, or
 * otherwise a Proxy that sends code 1 through BinderCall.call. On the service side, onTransact
 * turns code 1 back into i().
 */
package com.garnelin.mobile.aidl.com.google.android.gms.ads.identifier.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.garnelin.mobile.aidl.BinderCall;

/**
 * Binder interface of the device's id service "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService", in the form aidl generates.
 */
public interface IAdvertisingIdService extends IInterface {

    String i() throws RemoteException;

    abstract class Stub extends Binder implements IAdvertisingIdService {

        static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
        /**
         * Code 1 is the only method code, and any other value except the interface query goes to
         * Binder's default handling.
         */
        static final int TRANSACTION_i = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAdvertisingIdService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAdvertisingIdService) {
                return (IAdvertisingIdService) local;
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
                case TRANSACTION_i:
                    return BinderCall.answer(data, reply, DESCRIPTOR, in -> i());
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    // The interface query answers DESCRIPTOR without enforcing an interface token,
                    // unlike the method case above it.
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IAdvertisingIdService {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String i() throws RemoteException {
                // Blocks until the reply arrives, since BinderCall.call passes flag 0, and
                // rethrows any exception the service side wrote.
                return BinderCall.call(remote, DESCRIPTOR, TRANSACTION_i);
            }
        }
    }
}
