// Stand-in for the FTDI D2xx Java library (com.ftdi.j2xx, not served by any registry; USB serial
// chips): the devices it lists and opens are the stand-in serial lines (fr.norvodor.sdk.serial
// .SerialLine, fed by a test or a try), each described by its line name. Members as the maker's
// SDK (serial/ftdi/Ftdi.java) uses them.
package com.ftdi.j2xx;

import android.content.Context;

import fr.norvodor.sdk.serial.SerialLine;

import java.util.Arrays;

public final class D2xxManager {
    public static final byte FT_PURGE_RX = 1;
    public static final byte FT_PURGE_TX = 2;
    public static final short FT_FLOW_NONE = 0x0000;
    public static final short FT_FLOW_RTS_CTS = 0x0100;
    public static final short FT_FLOW_XON_XOFF = 0x0400;

    private static D2xxManager instance;
    private String[] devices = new String[0];

    public static class D2xxException extends Exception {
        public D2xxException(String message) {
            super(message);
        }
    }

    /** One entry of the device list. */
    public static class FtDeviceInfoListNode {
        public String description;
    }

    private D2xxManager() {
    }

    public static synchronized D2xxManager getInstance(Context context) throws D2xxException {
        if (context == null) {
            throw new D2xxException("No context");
        }
        if (instance == null) {
            instance = new D2xxManager();
        }
        return instance;
    }

    /** Adds a vendor / product pair to the ones looked for; the stand-in lines match any. */
    public boolean setVIDPID(int vid, int pid) {
        return vid > 0 && pid > 0;
    }

    /** Rebuilds the device list. @return the number of devices */
    public synchronized int createDeviceInfoList(Context context) {
        devices = SerialLine.names();
        return devices.length;
    }

    /** Fills nodes with the first count devices of the last list. @return how many were filled */
    public synchronized int getDeviceInfoList(int count, FtDeviceInfoListNode[] nodes) {
        int n = Math.min(Math.min(count, nodes.length), devices.length);
        for (int i = 0; i < n; i++) {
            nodes[i] = new FtDeviceInfoListNode();
            nodes[i].description = devices[i];
        }
        return n;
    }

    /** Opens the listed device with that description, or returns null when it is not listed. */
    public synchronized FT_Device openByDescription(Context context, String description) {
        if (!Arrays.asList(devices).contains(description)) {
            return null;
        }
        return new FT_Device(description);
    }
}
