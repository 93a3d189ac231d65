package com.garnelin.mobile.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The two sides of a device id service's call: every method takes String arguments and answers
 * one String, as the services' aidl declares.
 */
public final class BinderCall {

    /**
     * The service side of one call.
     */
    public interface Answer {
        String apply(Parcel data) throws RemoteException;
    }

    private BinderCall() {
    }

    /**
     * Client side: sends the arguments under the descriptor and reads the answer.
     */
    public static String call(IBinder remote, String descriptor, int code, String... args) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            for (String arg : args) {
                data.writeString(arg);
            }
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Service side: checks the descriptor, runs the call on its arguments and writes the answer.
     */
    public static boolean answer(Parcel data, Parcel reply, String descriptor, Answer answer) throws RemoteException {
        data.enforceInterface(descriptor);
        String result = answer.apply(data);
        reply.writeNoException();
        reply.writeString(result);
        return true;
    }
}
