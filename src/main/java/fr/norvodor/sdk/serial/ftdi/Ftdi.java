/*
 * Wraps an FTDI D2xx device behind the SerialCom interface. Every public method is synchronized on
 * the instance, so calls from different threads never interleave on the port. The constructor gets
 * the D2xx manager and registers a vendor/product id pair. `open` then finds the device by its
 * description, sets the baud rate and purges both buffers. Every other call first checks that a
 * device is held and open; if not, it returns -1, 0 or false, or does nothing. Status codes are 0
 * for success, -1 for a missing or closed port, -3 for a read timeout and -7 for a port already
 * open.
 */
package fr.norvodor.sdk.serial.ftdi;

import android.content.Context;
import android.util.Log;

import com.ftdi.j2xx.D2xxManager;
import com.ftdi.j2xx.FT_Device;

import fr.norvodor.sdk.serial.SerialCom;

/**
 * Ftdi serial communication manager
 */
public class Ftdi implements SerialCom {

    private static final String TAG = "FtdiSerialCommunication";

    private static final boolean DEBUG = false;

    private static final int VID = 1027;
    private static final int PID = 0xADA1;

    private static final byte NONE = 0x00;
    private static final byte XOFF = 0x13;
    private static final byte XON = 0x11;

    private D2xxManager mFtD2xx = null;
    /**
     * This handle stays set after `close`, so open state must be read through `isOpen` and not
     * through a null check alone.
     */
    private FT_Device mFtDevice = null;
    private Context mContext = null;


    public Ftdi(Context context) {

        mContext = context;

        try {
            mFtD2xx = D2xxManager.getInstance(context.getApplicationContext());
            // If this returns false, the failure is only logged and construction still completes.
            if (!mFtD2xx.setVIDPID(VID, PID)) {
                Log.e(TAG, "Cannot set vid pid in D2xx API");
            }
        } catch (D2xxManager.D2xxException e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public synchronized int open(String name, int bdr) {

        if (isOpened()) {
            return -7; // Already opened
        }

        // The name is matched against the device description, the same string `listDevices`
        // returns, so an entry from that list works here.
        mFtDevice = mFtD2xx.openByDescription(mContext, name);

        // If opening failed, refresh the device list and try again
        if (mFtDevice == null) {

            // Get list :
            mFtD2xx.createDeviceInfoList(mContext);
            // `createDeviceInfoList` rescans the bus, so a device attached since the last scan can
            // be found on this second attempt.
            mFtDevice = mFtD2xx.openByDescription(mContext, name);
        }

        if (mFtDevice != null) {
            mFtDevice.setBaudRate(bdr);
            // Purging has to come after the assignment, because `flush` does nothing unless
            // `mFtDevice` is set and open.
            flush(); // Reset buffers
            return 0; // No error
        }

        return -1; // Invalid serial name
    }

    @Override
    public synchronized void close() {

        try {
            if (isOpened()) {
                // The reference is kept after closing; `isOpened` then reports false, which lets
                // `open` run again.
                mFtDevice.close();
            }
        } catch (UnsupportedOperationException e) {
            // Do nothing :)
        }
    }

    @Override
    public synchronized int send(final byte[] pbtTx, int len) {

        if (mFtDevice != null && mFtDevice.isOpen()) {

            int written = mFtDevice.write(pbtTx, len);

            // A short write counts as a failure: sending 10 bytes with only 8 written returns -1,
            // not 8.
            if (written != len) {
                return -1; // Error when writing on serial
            }

            return written;
        }

        return -1; // Serial not open
    }

    @Override
    public synchronized int receive(int timeout, int len, byte[] pbtRx) {

        if (mFtDevice != null && mFtDevice.isOpen()) {

            // This blocks up to `timeout` milliseconds for `len` bytes, so `pbtRx` must hold at
            // least `len` bytes.
            int read = mFtDevice.read(pbtRx, len, timeout);

            // Zero bytes after the wait is reported as -3; any other count is returned unchanged.
            if (read == 0) {
                return -3; // Timeout
            } else {
                return read; // No error
            }
        }

        return -1; // Serial not open
    }

    @Override
    public synchronized void setRts(boolean state) {
        if (mFtDevice != null && mFtDevice.isOpen()) {
            if (state) {
                mFtDevice.setRts();
            } else {
                mFtDevice.clrRts();
            }
        }
    }

    @Override
    public synchronized boolean setLatency(byte latency) {

        if (mFtDevice != null && mFtDevice.isOpen()) {
            return mFtDevice.setLatencyTimer(latency);
        }
        return false;
    }

    @Override
    public synchronized byte getLatency() {

        if (mFtDevice != null && mFtDevice.isOpen()) {
            return mFtDevice.getLatencyTimer();
        }
        return 0;
    }

    @Override
    public synchronized void flush() {

        if (mFtDevice != null && mFtDevice.isOpen()) {
            mFtDevice.purge(D2xxManager.FT_PURGE_RX);
            mFtDevice.purge(D2xxManager.FT_PURGE_TX);
        }
    }

    @Override
    public synchronized boolean isOpened() {

        return (mFtDevice != null && mFtDevice.isOpen());
    }

    @Override
    public synchronized String[] listDevices() {

        D2xxManager.FtDeviceInfoListNode[] devices;
        String[] list;
        int found;

        // Get list :
        found = mFtD2xx.createDeviceInfoList(mContext);

        // With no devices found, it returns an empty array and never calls `getDeviceInfoList`.
        if (found != 0) {
            devices = new D2xxManager.FtDeviceInfoListNode[found];
            mFtD2xx.getDeviceInfoList(found, devices);
        } else {
            return new String[]{}; // No device found
        }

        // Convert in String array
        list = new String[found];

        for (int i = 0; i < found; i++) {
            // Entry i is the description of device i in scan order, which is the form `open`
            // expects as its name.
            list[i] = devices[i].description;
        }
        return list;
    }

    @Override
    public synchronized boolean getCts() {

        if (mFtDevice != null && mFtDevice.isOpen()) {
            // Returns true when bit 0x10 of the modem status is set.
            return ((mFtDevice.getModemStatus() & 0x10) == 0x10);
        }

        return false;
    }

    @Override
    public synchronized int getQueueStatus() {

        if (mFtDevice != null && mFtDevice.isOpen()) {
            return mFtDevice.getQueueStatus();
        }

        return 0;
    }

    @Override
    public synchronized void setXonXoff(boolean enable) {

        if (mFtDevice != null && mFtDevice.isOpen()) {
            if (enable) {
                mFtDevice.setFlowControl(D2xxManager.FT_FLOW_XON_XOFF, XON, XOFF);
            } else {
                mFtDevice.setFlowControl(D2xxManager.FT_FLOW_NONE, NONE, NONE);
            }
        }
    }

    @Override
    public synchronized void setHardwareFlowControl(boolean enable) {

        if (mFtDevice != null && mFtDevice.isOpen()) {
            if (enable) {
                // RTS/CTS mode does not use flow-control characters, so NONE is passed for both.
                mFtDevice.setFlowControl(D2xxManager.FT_FLOW_RTS_CTS, NONE, NONE);
            } else {
                mFtDevice.setFlowControl(D2xxManager.FT_FLOW_NONE, NONE, NONE);
            }
        }
    }


}
