/*
 * Hand-written Binder interface with two calls, isEmulator and kill. Stub is the service side: it
 * registers itself under DESCRIPTOR and decodes incoming transactions. Proxy is the client side
 * and writes the same token and codes into a Parcel. asInterface returns the object itself within
 * one process and a Proxy across processes, so both sides must keep the descriptor and the codes
 * in step.
 */
package com.garnelin.simulator;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 模拟器检测服务的 Binder 接口
 */
public interface IEmulatorCheck extends IInterface {

    boolean isEmulator() throws RemoteException;

    void kill() throws RemoteException;

    abstract class Stub extends Binder implements IEmulatorCheck {

        static final String DESCRIPTOR = "com.garnelin.simulator.IEmulatorCheck";
        static final int TRANSACTION_isEmulator = 1;
        static final int TRANSACTION_kill = 2;

        public Stub() {
            // Registering here lets queryLocalInterface find this object, so callers in the same
            // process skip Parcel marshalling.
            attachInterface(this, DESCRIPTOR);
        }

        public static IEmulatorCheck asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IEmulatorCheck) {
                return (IEmulatorCheck) local;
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
                case TRANSACTION_isEmulator:
                    // Rejects a parcel whose interface token does not match DESCRIPTOR as written
                    // by Proxy.
                    data.enforceInterface(DESCRIPTOR);
                    boolean emulator = isEmulator();
                    reply.writeNoException();
                    // The boolean travels as an int, and Proxy reads any non-zero value as true.
                    reply.writeInt(emulator ? 1 : 0);
                    return true;
                case TRANSACTION_kill:
                    data.enforceInterface(DESCRIPTOR);
                    kill();
                    // No value follows, so the proxy's dataAvail check yields 0.
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IEmulatorCheck {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isEmulator() throws RemoteException {
                return transact(TRANSACTION_isEmulator) != 0;
            }

            @Override
            public void kill() throws RemoteException {
                transact(TRANSACTION_kill);
            }

            // 返回 int 结果 , 没有结果时为 0
            private int transact(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call synchronous, so it waits for the remote reply.
                    remote.transact(code, data, reply, 0);
                    // Rethrows an exception that the remote side wrote in place of
                    // writeNoException.
                    reply.readException();
                    return reply.dataAvail() > 0 ? reply.readInt() : 0;
                } finally {
                    // The Parcels come from a pool and are returned to it even when the call
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
