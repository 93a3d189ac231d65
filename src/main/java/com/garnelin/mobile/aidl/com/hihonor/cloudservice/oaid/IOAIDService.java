/*
 * Wraps the single call getOAID on a service reached through an IBinder, which takes no arguments
 * and returns one string. Stub.asInterface returns the service object in its own process and a
 * Proxy otherwise. The Proxy sends code 2 through BinderCall.call, and onTransact turns code 2
 * back into getOAID().
 */
package com.garnelin.mobile.aidl.com.hihonor.cloudservice.oaid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.garnelin.mobile.aidl.BinderCall;

/**
 * Binder interface of the device's id service "com.hihonor.cloudservice.oaid.IOAIDService", in the form aidl generates.
 */
public interface IOAIDService extends IInterface {

    String getOAID() throws RemoteException;

    abstract class Stub extends Binder implements IOAIDService {

        static final String DESCRIPTOR = "com.hihonor.cloudservice.oaid.IOAIDService";
        /**
         * The only method code is 2, so a code of 1 finds no case here and goes to Binder's
         * default handling.
         */
        static final int TRANSACTION_getOAID = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOAIDService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // Matches only an object registered under DESCRIPTOR by the Stub constructor's
            // attachInterface.
            if (local instanceof IOAIDService) {
                return (IOAIDService) local;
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
                case TRANSACTION_getOAID:
                    return BinderCall.answer(data, reply, DESCRIPTOR, in -> getOAID());
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IOAIDService {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOAID() throws RemoteException {
                // Sends only the interface token under code 2, and enforceInterface in
                // BinderCall.answer on the service side checks that token against DESCRIPTOR.
                return BinderCall.call(remote, DESCRIPTOR, TRANSACTION_getOAID);
            }
        }
    }
}
