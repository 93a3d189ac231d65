/*
 * Lets code in one process call four string-returning methods on a service object that may live in
 * another. A caller turns the service's IBinder into this interface with Stub.asInterface. Each
 * Proxy method then sends a fixed transaction code and its arguments through BinderCall.call. On
 * the service side, onTransact maps that code back to the same method and writes the answer
 * through BinderCall.answer, so both sides must agree on DESCRIPTOR and on each code.
 */
package com.garnelin.mobile.aidl.com.android.creator;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.garnelin.mobile.aidl.BinderCall;

/**
 * Binder interface of the device's id service "com.android.creator.IdsSupplier", in the form aidl generates.
 */
public interface IdsSupplier extends IInterface {

    String a(String pkg) throws RemoteException;

    String a() throws RemoteException;

    String b() throws RemoteException;

    String b(String pkg) throws RemoteException;

    abstract class Stub extends Binder implements IdsSupplier {

        static final String DESCRIPTOR = "com.android.creator.IdsSupplier";
        /**
         * Codes 2 and 5 carry one string and codes 3 and 4 carry none, so the receiving side tells
         * the overloads of a and of b apart only by their code, never by how many arguments
         * arrive.
         */
        static final int TRANSACTION_a_pkg = 2;
        static final int TRANSACTION_a = 3;
        static final int TRANSACTION_b = 4;
        static final int TRANSACTION_b_pkg = 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder that holds a local IdsSupplier gives that object
         * back, and any other binder is wrapped in a new Proxy.
         */
        public static IdsSupplier asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IdsSupplier) {
                return (IdsSupplier) local;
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
                case TRANSACTION_a_pkg:
                    // For code 2 the single string the Proxy wrote is read back as pkg and handed
                    // to a(pkg), while code 3 reads nothing from the parcel.
                    return BinderCall.answer(data, reply, DESCRIPTOR, in -> a(in.readString()));
                case TRANSACTION_a:
                    return BinderCall.answer(data, reply, DESCRIPTOR, in -> a());
                case TRANSACTION_b:
                    return BinderCall.answer(data, reply, DESCRIPTOR, in -> b());
                case TRANSACTION_b_pkg:
                    return BinderCall.answer(data, reply, DESCRIPTOR, in -> b(in.readString()));
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Any other code, such as 6, goes to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IdsSupplier {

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
                return BinderCall.call(remote, DESCRIPTOR, TRANSACTION_a_pkg, pkg);
            }

            @Override
            public String a() throws RemoteException {
                return BinderCall.call(remote, DESCRIPTOR, TRANSACTION_a);
            }

            @Override
            public String b() throws RemoteException {
                return BinderCall.call(remote, DESCRIPTOR, TRANSACTION_b);
            }

            @Override
            public String b(String pkg) throws RemoteException {
                return BinderCall.call(remote, DESCRIPTOR, TRANSACTION_b_pkg, pkg);
            }
        }
    }
}
