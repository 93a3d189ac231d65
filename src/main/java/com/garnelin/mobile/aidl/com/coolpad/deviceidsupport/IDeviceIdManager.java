/*
 * Wraps four calls, a, d, c and b, on a service reached through an IBinder, each taking one
 * package string and returning one string. Stub.asInterface hands back the service object itself
 * in its own process and a Proxy elsewhere. Each Proxy method writes the interface token and its
 * pkg through BinderCall.call, and onTransact on the service side reads that single string and
 * runs the method the code names.
 */
package com.garnelin.mobile.aidl.com.coolpad.deviceidsupport;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.garnelin.mobile.aidl.BinderCall;

/**
 * Binder interface of the device's id service "com.coolpad.deviceidsupport.IDeviceIdManager", in the form aidl generates.
 */
public interface IDeviceIdManager extends IInterface {

    String a(String pkg) throws RemoteException;

    String d(String pkg) throws RemoteException;

    String c(String pkg) throws RemoteException;

    String b(String pkg) throws RemoteException;

    abstract class Stub extends Binder implements IDeviceIdManager {

        static final String DESCRIPTOR = "com.coolpad.deviceidsupport.IDeviceIdManager";
        /**
         * Codes follow declaration order, 1 for a through 4 for b, not alphabetical order. For
         * example, Proxy.c("x") sends code 3, and onTransact reads "x" and calls c("x").
         */
        static final int TRANSACTION_a_pkg = 1;
        static final int TRANSACTION_d_pkg = 2;
        static final int TRANSACTION_c_pkg = 3;
        static final int TRANSACTION_b_pkg = 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceIdManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDeviceIdManager) {
                return (IDeviceIdManager) local;
            }
            // Reached for any binder whose process holds no IDeviceIdManager under DESCRIPTOR.
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_a_pkg:
                    // Every case reads exactly one string because every Proxy method writes
                    // exactly one. A case that read two would read past what the sender wrote.
                    return BinderCall.answer(data, reply, DESCRIPTOR, in -> a(in.readString()));
                case TRANSACTION_d_pkg:
                    return BinderCall.answer(data, reply, DESCRIPTOR, in -> d(in.readString()));
                case TRANSACTION_c_pkg:
                    return BinderCall.answer(data, reply, DESCRIPTOR, in -> c(in.readString()));
                case TRANSACTION_b_pkg:
                    return BinderCall.answer(data, reply, DESCRIPTOR, in -> b(in.readString()));
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes outside 1 to 4, apart from the interface query, go to Binder's default
                    // handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IDeviceIdManager {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String a(String pkg) throws RemoteException {
                // A null pkg is written as a null string, and onTransact reads it back as null.
                return BinderCall.call(remote, DESCRIPTOR, TRANSACTION_a_pkg, pkg);
            }

            @Override
            public String d(String pkg) throws RemoteException {
                return BinderCall.call(remote, DESCRIPTOR, TRANSACTION_d_pkg, pkg);
            }

            @Override
            public String c(String pkg) throws RemoteException {
                return BinderCall.call(remote, DESCRIPTOR, TRANSACTION_c_pkg, pkg);
            }

            @Override
            public String b(String pkg) throws RemoteException {
                return BinderCall.call(remote, DESCRIPTOR, TRANSACTION_b_pkg, pkg);
            }
        }
    }
}
