/*
 * Wraps two argument-free calls, a and f, on a service reached through an IBinder, each returning
 * one string. Stub.asInterface returns the service object in its own process and a Proxy
 * elsewhere. The Proxy sends code 1 for a and code 2 for f through BinderCall.call, and onTransact
 * maps each code back to its method.
 */
package com.garnelin.mobile.aidl.com.zui.deviceidservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.garnelin.mobile.aidl.BinderCall;

/**
 * Binder interface of the device's id service "com.zui.deviceidservice.IDeviceidInterface", in the form aidl generates.
 */
public interface IDeviceidInterface extends IInterface {

    String a() throws RemoteException;

    String f() throws RemoteException;

    abstract class Stub extends Binder implements IDeviceidInterface {

        static final String DESCRIPTOR = "com.zui.deviceidservice.IDeviceidInterface";
        /**
         * a takes code 1 and f code 2, so codes 3 and up, other than the interface query, go to
         * Binder's default handling.
         */
        static final int TRANSACTION_a = 1;
        static final int TRANSACTION_f = 2;

        public Stub() {
            // Without this, asInterface in the service's own process would wrap its own binder in
            // a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceidInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDeviceidInterface) {
                return (IDeviceidInterface) local;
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
                case TRANSACTION_a:
                    return BinderCall.answer(data, reply, DESCRIPTOR, in -> a());
                case TRANSACTION_f:
                    // Code 2 runs f(), and neither case reads from the parcel since neither method
                    // takes arguments.
                    return BinderCall.answer(data, reply, DESCRIPTOR, in -> f());
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IDeviceidInterface {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String a() throws RemoteException {
                return BinderCall.call(remote, DESCRIPTOR, TRANSACTION_a);
            }

            @Override
            public String f() throws RemoteException {
                // Sends code 2 with only the interface token and returns whatever string comes
                // back, possibly null.
                return BinderCall.call(remote, DESCRIPTOR, TRANSACTION_f);
            }
        }
    }
}
