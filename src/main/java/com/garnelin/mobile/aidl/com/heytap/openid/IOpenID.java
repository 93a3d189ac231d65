/*
 * Wraps the one call getOpenId on a service reached through an IBinder; it sends three strings,
 * pkg, sign and type, and returns one. Stub.asInterface returns the service object directly in its
 * own process or a Proxy otherwise. The Proxy writes the three strings in that order through
 * BinderCall.call, and onTransact reads them back in the same order.
 */
package com.garnelin.mobile.aidl.com.heytap.openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.garnelin.mobile.aidl.BinderCall;

/**
 * Binder interface of the device's id service "com.heytap.openid.IOpenID", in the form aidl generates.
 */
public interface IOpenID extends IInterface {

    String getOpenId(String pkg, String sign, String type) throws RemoteException;

    abstract class Stub extends Binder implements IOpenID {

        static final String DESCRIPTOR = "com.heytap.openid.IOpenID";
        static final int TRANSACTION_getOpenId_pkg_sign_type = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOpenID asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IOpenID) {
                return (IOpenID) local;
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
                case TRANSACTION_getOpenId_pkg_sign_type:
                    // Java evaluates the three readString calls left to right, so the first string
                    // written becomes pkg, the second sign and the third type. A call with "p",
                    // "s", "t" therefore arrives as getOpenId("p", "s", "t").
                    return BinderCall.answer(data, reply, DESCRIPTOR, in -> getOpenId(in.readString(), in.readString(), in.readString()));
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IOpenID {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOpenId(String pkg, String sign, String type) throws RemoteException {
                // The argument order here must match the read order in onTransact; swapping sign
                // and type would swap them on arrival.
                return BinderCall.call(remote, DESCRIPTOR, TRANSACTION_getOpenId_pkg_sign_type, pkg, sign, type);
            }
        }
    }
}
