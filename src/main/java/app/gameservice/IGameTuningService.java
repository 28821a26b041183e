/*
 * Client side of a Binder interface for game tuning calls. asInterface hands back a same-process
 * implementation directly, or wraps the binder in Proxy, which marshals each call into a Parcel,
 * sends it under a fixed transaction code and reads back a single int. The interface token written
 * first lets the receiving side check that the caller targets this interface, and codes 1 to 5
 * must match what that side dispatches on.
 */
package app.gameservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGameTuningService extends IInterface {

    int applyProfile(int profile) throws RemoteException;

    int setTargetFps(int fps) throws RemoteException;

    int setResolutionScale(int scale) throws RemoteException;

    int setTuningEnabled(boolean enabled) throws RemoteException;

    int getTuningState() throws RemoteException;

    abstract class Stub extends Binder implements IGameTuningService {
        /**
         * A null binder yields null; a local object registered under the descriptor and
         * implementing this interface is returned as is, skipping marshalling, and anything else
         * gets a Proxy.
         */
        public static IGameTuningService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface("com.enhance.gameservice.IGameTuningService");
                if (iInterface == null || !(iInterface instanceof IGameTuningService)) {
                    return new Proxy(binder);
                } else {
                    return (IGameTuningService)iInterface;
                }
            }
        }

        /**
         * Holds only the remote binder; each method follows the same obtain, write, transact, read
         * and recycle sequence.
         */
        private static class Proxy implements IGameTuningService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int applyProfile(int profile) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("com.enhance.gameservice.IGameTuningService");
                    data.writeInt(profile);
                    // Flag 0 makes a blocking two-way call. readException rethrows any exception
                    // the remote side wrote into the reply before the int is read, and the finally
                    // block returns both parcels to the pool even when the call fails.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public int setTargetFps(int fps) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("com.enhance.gameservice.IGameTuningService");
                    data.writeInt(fps);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public int setResolutionScale(int scale) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("com.enhance.gameservice.IGameTuningService");
                    data.writeInt(scale);
                    // Code 3 carries the scale as the single int argument after the token.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public int setTuningEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("com.enhance.gameservice.IGameTuningService");
                    int flag;
                    // The boolean travels as 1 or 0 because it is written with writeInt; this call
                    // uses code 5, while getTuningState uses 4.
                    if (enabled) {
                        flag = 1;
                    } else {
                        flag = 0;
                    }

                    data.writeInt(flag);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public int getTuningState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("com.enhance.gameservice.IGameTuningService");
                    // No arguments follow the token; the state comes back as the reply's single
                    // int.
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }


        }
    }
}
