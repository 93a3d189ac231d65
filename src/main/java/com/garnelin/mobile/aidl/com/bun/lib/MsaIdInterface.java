/*
 * Exposes getOaid, getVaid and getAaid of a service reached through an IBinder, each returning one
 * string and taking no arguments. A caller obtains the interface from Stub.asInterface. It then
 * either talks to the service object directly or goes through a Proxy that sends codes 3, 4 and 5
 * via BinderCall.call, and onTransact on the service side maps those codes back to the getters.
 */
package com.garnelin.mobile.aidl.com.bun.lib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.garnelin.mobile.aidl.BinderCall;

/**
 * Binder interface of the device's id service "com.bun.lib.MsaIdInterface", in the form aidl generates.
 */
public interface MsaIdInterface extends IInterface {

    String getOaid() throws RemoteException;

    String getVaid() throws RemoteException;

    String getAaid() throws RemoteException;

    abstract class Stub extends Binder implements MsaIdInterface {

        static final String DESCRIPTOR = "com.bun.lib.MsaIdInterface";
        /**
         * Codes start at 3, so codes 1 and 2 sent to this Stub find no case and go to Binder's
         * default handling.
         */
        static final int TRANSACTION_getOaid = 3;
        static final int TRANSACTION_getVaid = 4;
        static final int TRANSACTION_getAaid = 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static MsaIdInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Within the service's own process this returns the Stub itself, so getter calls skip
            // parceling. Across processes it returns null and a Proxy is built.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof MsaIdInterface) {
                return (MsaIdInterface) local;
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
                case TRANSACTION_getOaid:
                    // No argument is read for code 3; getOaid runs, and its string, null included,
                    // is written after writeNoException.
                    return BinderCall.answer(data, reply, DESCRIPTOR, in -> getOaid());
                case TRANSACTION_getVaid:
                    return BinderCall.answer(data, reply, DESCRIPTOR, in -> getVaid());
                case TRANSACTION_getAaid:
                    return BinderCall.answer(data, reply, DESCRIPTOR, in -> getAaid());
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements MsaIdInterface {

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
                // Sends code 3 with only the interface token, then reads back one string.
                return BinderCall.call(remote, DESCRIPTOR, TRANSACTION_getOaid);
            }

            @Override
            public String getVaid() throws RemoteException {
                return BinderCall.call(remote, DESCRIPTOR, TRANSACTION_getVaid);
            }

            @Override
            public String getAaid() throws RemoteException {
                return BinderCall.call(remote, DESCRIPTOR, TRANSACTION_getAaid);
            }
        }
    }
}
