/*
 * Defines a key-remapping service contract over Android Binder and the two halves that carry it
 * between processes. On the service side, Stub receives numbered transactions, checks the
 * interface token, reads the arguments from the incoming Parcel and calls the matching abstract
 * method. On the client side, Proxy writes the token and arguments in the same order, sends the
 * transaction and reads back any exception and result. asInterface picks between the two: it
 * returns the local object when caller and service share a process, and wraps a remote binder in a
 * Proxy otherwise.
 */
package fr.norvodor.sdk.keyremapper;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IKeyMapper extends IInterface {

    /**
     * Transaction codes are consecutive offsets from FIRST_CALL_TRANSACTION, and Stub and Proxy
     * both rely on them, so renumbering or reordering them breaks calls between builds that
     * disagree.
     */
    public static abstract class Stub extends Binder implements IKeyMapper {
        /*
         * Map a key (the int argument) to keyCode. If the key is already
         * assigned, the keyCode is overwritten
         */
        static final int TRANSACTION_mapKey = (IBinder.FIRST_CALL_TRANSACTION + 0);
        /*
         * Assign a shortcut (activity) to a key (the int argument).
         * If the key is already assigned, the Intent is overwritten
         */
        static final int TRANSACTION_mapShortcut = (IBinder.FIRST_CALL_TRANSACTION + 1);
        /*
         * Remove shortcut/key assigned to key int.
         * Once removed, the key will perform its default action
         */
        static final int TRANSACTION_removeMapping = (IBinder.FIRST_CALL_TRANSACTION + 2);

        /*
         * Remove all programable key mappings.
         * Keys will perform their default action.
         */
        static final int TRANSACTION_removeAllMapping = (IBinder.FIRST_CALL_TRANSACTION + 3);

        /* Return the current mapping for a key */
        static final int TRANSACTION_getMapping = (IBinder.FIRST_CALL_TRANSACTION + 4);

        /**
         * Every Proxy call writes this token, every Stub case checks it, and queryLocalInterface
         * looks it up, so it must be identical on both sides.
         */
        private static final String DESCRIPTOR = "fr.norvodor.sdk.keyremapper.IKeyMapper";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface on the same binder
            // return it, so in-process callers skip parceling entirely.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when a local IKeyMapper is registered
         * under DESCRIPTOR, and otherwise a new Proxy around the binder.
         */
        public static IKeyMapper asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }

            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

            if (((iin != null) && (iin instanceof IKeyMapper))) {
                return ((IKeyMapper) iin);
            }

            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Each case must read arguments in exactly the order Proxy wrote them (int key, then
            // String), or the parcel would be read misaligned.
            switch (code) {
            // Descriptor queries are answered without a token check, since the caller is asking
            // which interface this is.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_mapKey: {
                // Reads the token first and throws SecurityException when it does not match
                // DESCRIPTOR, before any argument is read.
                data.enforceInterface(DESCRIPTOR);
                int arg0 = data.readInt();
                String arg1 = data.readString();
                mapKey(arg0, arg1);
                // The no-exception header must come first so that the caller's readException finds
                // it before any result.
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_mapShortcut: {
                data.enforceInterface(DESCRIPTOR);
                int arg0 = data.readInt();
                String arg1 = data.readString();
                mapShortcut(arg0, arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_removeMapping: {
                data.enforceInterface(DESCRIPTOR);
                int arg0 = data.readInt();
                removeMapping(arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_removeAllMapping: {
                data.enforceInterface(DESCRIPTOR);
                removeAllMapping();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getMapping: {
                data.enforceInterface(DESCRIPTOR);
                int arg0 = data.readInt();
                String _res = getMapping(arg0);
                reply.writeNoException();
                // The result string follows the exception header, matching the order in which
                // Proxy.getMapping reads it.
                reply.writeString(_res);
                return true;
            }
            }
            // Codes not handled here go to Binder's default handling, which returns false for
            // anything it does not recognize.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Each method obtains two pooled Parcels and recycles them in finally, so they go back to
         * the pool even when transact or readException throws.
         */
        private static class Proxy implements IKeyMapper {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Not part of IKeyMapper; it reports the same token the proxy writes on each call.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void mapKey(int key, String intent) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(key);
                    _data.writeString(intent);
                    // Flags 0 makes a blocking two-way call that waits for the service's reply; a
                    // dead or failing remote surfaces as RemoteException.
                    mRemote.transact(Stub.TRANSACTION_mapKey, _data, _reply, 0);
                    // Rethrows an exception the service wrote into the reply, or returns normally
                    // after the no-exception header.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void mapShortcut(int key, String intent) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(key);
                    _data.writeString(intent);
                    mRemote.transact(Stub.TRANSACTION_mapShortcut, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeMapping(int key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(key);
                    mRemote.transact(Stub.TRANSACTION_removeMapping, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeAllMapping() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_removeAllMapping, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getMapping(int key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _res;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(key);
                    mRemote.transact(Stub.TRANSACTION_getMapping, _data, _reply, 0);
                    _reply.readException();
                    // The string may be null if the service wrote null.
                    _res = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // _res is only reached when the try block completed, because any exception inside
                // it leaves the method before this return.
                return _res;
            }
        }
    }

    public void mapKey(int key, String intent) throws RemoteException;

    public void mapShortcut(int key, String intent) throws RemoteException;

    public void removeMapping(int key) throws RemoteException;

    public void removeAllMapping() throws RemoteException;

    public String getMapping(int key) throws RemoteException;
}
