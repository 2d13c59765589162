/*
 * Carries twenty calls across a Binder boundary between processes: boolean set and get pairs keyed
 * by a label string for USB, UART and SPI entries, four string-list queries, a string query for
 * the active UART, int and string settings for a button, and a boolean readiness query. A caller
 * turns an IBinder into an IHal with Stub.asInterface, which returns the Stub itself in the same
 * process and a Proxy otherwise. Each Proxy method writes the interface token and its arguments
 * into a Parcel, sends them under a fixed transaction code, then reads the exception header and
 * the result. On the serving side Stub.onTransact checks the token, reads the arguments in the
 * same order, calls the method a subclass implements and writes the reply. Both halves must agree
 * on every code and on the order and encoding of every field.
 */
package fr.norvodor.sdk.hdk.idplatform.system;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Every method declares RemoteException because, through a Proxy, each call is a synchronous
 * transaction that fails when the serving process dies or the transaction cannot be delivered.
 */
public interface IHal extends IInterface {
    /**
     * The label string reaches the server as written, null included, and powerOn travels as the
     * int 1 or 0.
     */
    void setPowerUsb(String usbHubLabel, boolean powerOn) throws RemoteException;
    boolean getPowerUsb(String usbHubLabel) throws RemoteException;

    void setPowerUart(String uartLabel, boolean powerOn) throws RemoteException;
    boolean getPowerUart(String uartLabel) throws RemoteException;

    void setPowerSpi(String spiLabel, boolean powerOn) throws RemoteException;
    boolean getPowerSpi(String spiLabel) throws RemoteException;

    /**
     * Returns one string, which can come back null when the server returns null, since Parcel
     * strings keep null.
     */
    String getActiveUartDevice() throws RemoteException;

    List<String> getSpiDeviceList() throws RemoteException;
    List<String> getUsbDeviceList() throws RemoteException;
    List<String> getUartDeviceList() throws RemoteException;
    List<String> getActiveUsbDeviceList() throws RemoteException;
    /**
     * Key code and action values are plain ints passed through unchanged; no range is checked on
     * either side.
     */
    int getButtonKeyCode() throws RemoteException;
    void setButtonKeyCode(int keyCode) throws RemoteException;
    String getButtonPackageName() throws RemoteException;
    void setButtonPackageName(String packageName) throws RemoteException;
    String getButtonActivityName() throws RemoteException;
    void setButtonActivityName(String activityName) throws RemoteException;
    void setButtonAction(int action) throws RemoteException;
    int getButtonAction() throws RemoteException;
    /**
     * Through a Proxy the calling thread blocks until the server's implementation returns, however
     * long that takes.
     */
    boolean waitingForBeingReady() throws RemoteException;

    /**
     * Server half: a subclass implements the twenty methods and is handed to clients as an
     * IBinder, so incoming transactions arrive at onTransact and are dispatched to those methods.
     */
    abstract class Stub extends Binder implements IHal {
        /**
         * Token written first into every request and checked by enforceInterface; it is also the
         * key attachInterface registers for queryLocalInterface, so changing it on one side only
         * makes every call fail the token check.
         */
        private static final String DESCRIPTOR = "fr.norvodor.sdk.hdk.idplatform.system.IHal";

        /**
         * Codes are consecutive offsets from FIRST_CALL_TRANSACTION, so setPowerUsb uses offset 0
         * and waitingForBeingReady offset 19; client and server must share this numbering, because
         * reordering or inserting an entry makes a peer built with the old order run the wrong
         * method.
         */
        static final int TRANSACTION_setPowerUsb = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getPowerUsb = IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_setPowerUart = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getPowerUart = IBinder.FIRST_CALL_TRANSACTION + 3;

        static final int TRANSACTION_setPowerSpi = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getPowerSpi = IBinder.FIRST_CALL_TRANSACTION + 5;

        static final int TRANSACTION_getActiveUartDevice = IBinder.FIRST_CALL_TRANSACTION + 6;

        static final int TRANSACTION_getSpiDeviceList = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getUsbDeviceList = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getUartDeviceList = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getActiveUsbDeviceList = IBinder.FIRST_CALL_TRANSACTION + 10;

        static final int TRANSACTION_getButtonKeyCode = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_setButtonKeyCode = IBinder.FIRST_CALL_TRANSACTION + 12;

        static final int TRANSACTION_getButtonPackageName = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_setButtonPackageName = IBinder.FIRST_CALL_TRANSACTION + 14;

        static final int TRANSACTION_getButtonActivityName = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_setButtonActivityName = IBinder.FIRST_CALL_TRANSACTION + 16;

        static final int TRANSACTION_setButtonAction = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_getButtonAction = IBinder.FIRST_CALL_TRANSACTION + 18;

        /**
         * Highest code in use; a new method keeps older peers working only if it takes offset 20
         * or later.
         */
        static final int TRANSACTION_waitingForBeingReady = IBinder.FIRST_CALL_TRANSACTION + 19;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on this binder
            // returns the Stub itself, which is how asInterface skips the Proxy within one
            // process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null; a binder from this process yields the Stub by cast; any other binder is
         * wrapped in a new Proxy on each call, with no caching, so two calls on one remote binder
         * give two Proxies over the same mRemote.
         */
        public static IHal asInterface(IBinder binder) {
            if (binder == null) {
                return (null);
            }
            IInterface iinterface = binder.queryLocalInterface(DESCRIPTOR);
            if ((iinterface != null) && (iinterface instanceof IHal)) {
                return ((IHal) iinterface);
            }
            return (new Proxy(binder));
        }

        /**
         * Dispatches on code to the matching method; every listed case consumes the request in the
         * exact order its Proxy method wrote it and returns true after writing the reply.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answered without a token check: it writes only the descriptor, so a peer can ask
                // which interface this binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return (true);
                }
                case TRANSACTION_setPowerUsb: {
                    // Reads the token the Proxy wrote first and throws SecurityException if it
                    // differs, so it must come before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the string, then the int, matching the Proxy's write order; any
                    // nonzero int counts as true, so 1 gives true and 0 gives false.
                    this.setPowerUsb(data.readString(), data.readInt() != 0);
                    // The no-exception header goes before any result so that the Proxy's
                    // readException consumes it and its next read finds the result.
                    reply.writeNoException();
                    return (true);
                }
                case TRANSACTION_getPowerUsb: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.getPowerUsb(data.readString());
                    reply.writeNoException();
                    // A boolean goes out as 1 or 0, which the Proxy turns back into true or false
                    // by comparing with zero.
                    reply.writeInt(result ? 1 : 0);
                    return (true);
                }
                case TRANSACTION_setPowerUart: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setPowerUart(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    return (true);
                }
                case TRANSACTION_getPowerUart: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.getPowerUart(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return (true);
                }
                case TRANSACTION_setPowerSpi: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setPowerSpi(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    return (true);
                }
                case TRANSACTION_getPowerSpi: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.getPowerSpi(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return (true);
                }
                case TRANSACTION_getActiveUartDevice: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getActiveUartDevice();
                    reply.writeNoException();
                    // Null is written as a null string and read back as null by the Proxy.
                    reply.writeString(result);
                    return (true);
                }
                case TRANSACTION_getSpiDeviceList: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> result = this.getSpiDeviceList();
                    reply.writeNoException();
                    // writeStringList sends a count then each element; a null list is sent as
                    // count -1 and arrives as null from createStringArrayList, while an empty list
                    // arrives as an empty list.
                    reply.writeStringList(result);
                    return (true);
                }
                case TRANSACTION_getUsbDeviceList: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> result = this.getUsbDeviceList();
                    reply.writeNoException();
                    reply.writeStringList(result);
                    return (true);
                }
                case TRANSACTION_getUartDeviceList: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> result = this.getUartDeviceList();
                    reply.writeNoException();
                    reply.writeStringList(result);
                    return (true);
                }
                case TRANSACTION_getActiveUsbDeviceList: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> result = this.getActiveUsbDeviceList();
                    reply.writeNoException();
                    reply.writeStringList(result);
                    return (true);
                }
                case TRANSACTION_getButtonKeyCode: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getButtonKeyCode();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return (true);
                }
                case TRANSACTION_setButtonKeyCode: {
                    data.enforceInterface(DESCRIPTOR);
                    // Any int is forwarded unchanged to the implementation.
                    this.setButtonKeyCode(data.readInt());
                    reply.writeNoException();
                    return (true);
                }
                case TRANSACTION_getButtonPackageName: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getButtonPackageName();
                    reply.writeNoException();
                    reply.writeString(result);
                    return (true);
                }
                case TRANSACTION_setButtonPackageName: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setButtonPackageName(data.readString());
                    reply.writeNoException();
                    return (true);
                }
                case TRANSACTION_getButtonActivityName: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getButtonActivityName();
                    reply.writeNoException();
                    reply.writeString(result);
                    return (true);
                }
                case TRANSACTION_setButtonActivityName: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setButtonActivityName(data.readString());
                    reply.writeNoException();
                    return (true);
                }

                case TRANSACTION_setButtonAction: {
                    data.enforceInterface(DESCRIPTOR);
                    // The action int is forwarded as is; nothing here checks its value.
                    this.setButtonAction(data.readInt());
                    reply.writeNoException();
                    return (true);
                }

                case TRANSACTION_getButtonAction: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getButtonAction();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return (true);
                }

                case TRANSACTION_waitingForBeingReady: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.waitingForBeingReady();
                    reply.writeNoException();
                    // Readiness result is encoded as 1 or 0 like the other booleans.
                    reply.writeInt(result ? 1 : 0);
                    return (true);
                }
            }
            // Codes not listed fall through to Binder's default handling, which answers framework
            // codes and returns false for anything else, telling the caller the code was not
            // handled.
            return (super.onTransact(code, data, reply, flags));
        }

        @Override
        public IBinder asBinder() {
            // On the serving side the Stub is its own binder.
            return (this);
        }

        /**
         * Client half wrapping a binder from another process; every method follows the same
         * sequence of obtain, write token and arguments, transact, readException, read result,
         * recycle.
         */
        private static class Proxy implements IHal {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder rather than the Proxy, so comparisons and
                // death links act on the real binder.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                // Answered from the local constant, with no transaction.
                return DESCRIPTOR;
            }

            @Override
            public void setPowerUsb(String usbHubLabel, boolean powerOn) throws RemoteException {
                // Both parcels come from the shared pool and are recycled in finally, so they go
                // back on every path, including when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Must be the first write, as enforceInterface on the server reads it before
                    // anything else.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(usbHubLabel);
                    data.writeInt(powerOn ? 1 : 0);
                    // Flags 0 makes the call synchronous: this thread waits for the reply instead
                    // of sending one-way.
                    mRemote.transact(Stub.TRANSACTION_setPowerUsb, data, reply, 0);
                    // Throws the exception the server side wrote into the reply; on success it
                    // only consumes the header so the result can be read next.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getPowerUsb(String usbHubLabel) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Assigned only inside try; if anything throws, finally recycles the parcels and
                // the exception propagates, so the return below is reached only with a value read
                // from the reply.
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(usbHubLabel);
                    mRemote.transact(Stub.TRANSACTION_getPowerUsb, data, reply, 0);
                    reply.readException();
                    // Any nonzero reply int means true, matching the 1 or 0 the server writes.
                    result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void setPowerUart(String uartLabel, boolean powerOn) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(uartLabel);
                    // Same encoding as setPowerUsb: label first, then 1 or 0.
                    data.writeInt(powerOn ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setPowerUart, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getPowerUart(String uartLabel) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(uartLabel);
                    // The code selects the server case; sending another method's code here would
                    // make the server read arguments in the wrong layout.
                    mRemote.transact(Stub.TRANSACTION_getPowerUart, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void setPowerSpi(String spiLabel, boolean powerOn) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(spiLabel);
                    data.writeInt(powerOn ? 1 : 0);
                    // Waits for the server's setPowerSpi to finish before returning.
                    mRemote.transact(Stub.TRANSACTION_setPowerSpi, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getPowerSpi(String spiLabel) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(spiLabel);
                    mRemote.transact(Stub.TRANSACTION_getPowerSpi, data, reply, 0);
                    reply.readException();
                    // Read after readException, so a failed call throws instead of decoding an
                    // error header as a boolean.
                    result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getActiveUartDevice() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String activeDevice;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getActiveUartDevice, data, reply, 0);
                    reply.readException();
                    // Can be null when the server returned null.
                    activeDevice = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return activeDevice;
            }

            @Override
            public List<String> getSpiDeviceList() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<String> list;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSpiDeviceList, data, reply, 0);
                    reply.readException();
                    // Builds a new ArrayList from the reply, or null when the server sent a null
                    // list.
                    list = reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return list;
            }

            @Override
            public List<String> getUsbDeviceList() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<String> list;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getUsbDeviceList, data, reply, 0);
                    reply.readException();
                    // The returned list belongs to the caller; it is not tied to the recycled
                    // parcel.
                    list = reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return list;
            }

            @Override
            public List<String> getUartDeviceList() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<String> list;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getUartDeviceList, data, reply, 0);
                    reply.readException();
                    // Read strictly after readException, as with every result here.
                    list = reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return list;
            }

            @Override
            public List<String> getActiveUsbDeviceList() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<String> list;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getActiveUsbDeviceList, data, reply, 0);
                    reply.readException();
                    // Same null and empty-list behaviour as getSpiDeviceList.
                    list = reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return list;
            }

            @Override
            public int getButtonKeyCode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getButtonKeyCode, data, reply, 0);
                    reply.readException();
                    // The key code comes back as the raw int the server wrote.
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return (result);
            }

            @Override
            public void setButtonKeyCode(int keyCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Any int, negative included, is sent unchanged.
                    data.writeInt(keyCode);
                    mRemote.transact(Stub.TRANSACTION_setButtonKeyCode, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getButtonPackageName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String packageName;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getButtonPackageName, data, reply, 0);
                    reply.readException();
                    // Null is read back as null, so callers must handle a missing package name.
                    packageName = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return packageName;
            }

            @Override
            public void setButtonPackageName(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null package name is sent as a null string and reaches the server as null.
                    data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_setButtonPackageName, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getButtonActivityName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String activityName;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getButtonActivityName, data, reply, 0);
                    reply.readException();
                    // Same null handling as getButtonPackageName.
                    activityName = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return activityName;
            }

            @Override
            public void setButtonActivityName(String activityName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sent as one string; the server reads it with readString.
                    data.writeString(activityName);
                    mRemote.transact(Stub.TRANSACTION_setButtonActivityName, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setButtonAction(int action) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The action int is written as is; its meaning is left to the server.
                    data.writeInt(action);
                    mRemote.transact(Stub.TRANSACTION_setButtonAction, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getButtonAction() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getButtonAction, data, reply, 0);
                    reply.readException();
                    // Returns whatever int the server's getButtonAction produced.
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean waitingForBeingReady() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments follow the token, and the call blocks until the server answers.
                    mRemote.transact(Stub.TRANSACTION_waitingForBeingReady, data, reply, 0);
                    reply.readException();
                    // Compares with zero like the other boolean results, so 1 gives true and 0
                    // gives false.
                    result = (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return (result);
            }
        }
    }
}
