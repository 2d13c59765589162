// Stand-in for the C-One's SIM switch service interface (com.askey.simswitchservice, an AIDL interface
// of the handheld's system image, not served by any registry): the binder contract with its Stub and
// proxy, members as hdk/cone/Sim.java uses them.
package com.askey.simswitchservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISimSwitchAPI extends IInterface {

    void setActiveSim(int sim) throws RemoteException;

    int getActiveSim() throws RemoteException;

    abstract class Stub extends Binder implements ISimSwitchAPI {
        private static final String DESCRIPTOR = "com.askey.simswitchservice.ISimSwitchAPI";
        static final int TRANSACTION_setActiveSim = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getActiveSim = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISimSwitchAPI asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISimSwitchAPI) {
                return (ISimSwitchAPI) local;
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
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_setActiveSim:
                    data.enforceInterface(DESCRIPTOR);
                    setActiveSim(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getActiveSim:
                    data.enforceInterface(DESCRIPTOR);
                    int sim = getActiveSim();
                    reply.writeNoException();
                    reply.writeInt(sim);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements ISimSwitchAPI {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void setActiveSim(int sim) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(sim);
                    remote.transact(TRANSACTION_setActiveSim, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getActiveSim() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getActiveSim, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
