// Stand-in for the C-five's key remap service interface (com.askey.keyremap, an AIDL interface of the
// handheld's system image, not served by any registry): the binder contract with its Stub and proxy,
// members as mapping/cfive/gen1/Gen1MapperImpl.java uses them.
package com.askey.keyremap;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemapAPI extends IInterface {

    void setKey(int key, String define) throws RemoteException;

    void clear(int key) throws RemoteException;

    void clearAll() throws RemoteException;

    abstract class Stub extends Binder implements IRemapAPI {
        private static final String DESCRIPTOR = "com.askey.keyremap.IRemapAPI";
        static final int TRANSACTION_setKey = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_clear = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_clearAll = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemapAPI asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRemapAPI) {
                return (IRemapAPI) local;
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
                case TRANSACTION_setKey:
                    data.enforceInterface(DESCRIPTOR);
                    int key = data.readInt();
                    setKey(key, data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_clear:
                    data.enforceInterface(DESCRIPTOR);
                    clear(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_clearAll:
                    data.enforceInterface(DESCRIPTOR);
                    clearAll();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements IRemapAPI {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private void call(int code, Integer key, String define) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (key != null) {
                        data.writeInt(key);
                    }
                    // A null define writes nothing to the parcel in this stub, so the transaction
                    // carries no string at all; AIDL-generated proxies, which the real interface
                    // uses, always call writeString, and a null value is sent there as a
                    // null-string marker that the service's readString returns as null.
                    if (define != null) {
                        data.writeString(define);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setKey(int key, String define) throws RemoteException {
                call(TRANSACTION_setKey, key, define);
            }

            @Override
            public void clear(int key) throws RemoteException {
                call(TRANSACTION_clear, key, null);
            }

            @Override
            public void clearAll() throws RemoteException {
                call(TRANSACTION_clearAll, null, null);
            }
        }
    }
}
