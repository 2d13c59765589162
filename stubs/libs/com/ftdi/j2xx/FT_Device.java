// Stand-in for the FTDI D2xx Java library (com.ftdi.j2xx, not served by any registry): an open FTDI
// device, here a stand-in serial line (see D2xxManager). Members as serial/ftdi/Ftdi.java uses them.
package com.ftdi.j2xx;

import fr.norvodor.sdk.serial.DirectSerial;

public final class FT_Device {
    private final DirectSerial port = new DirectSerial();
    private int baudRate = 9600;
    private byte latency = 16;
    private boolean rts;
    private short flowControl = D2xxManager.FT_FLOW_NONE;

    FT_Device(String description) {
        port.open(description, baudRate);
    }

    public boolean isOpen() {
        return port.isOpened();
    }

    public void close() {
        port.close();
    }

    public boolean setBaudRate(int baudRate) {
        this.baudRate = baudRate;
        return baudRate > 0;
    }

    /** @return bytes written */
    public int write(byte[] data, int length) {
        return port.send(data, length);
    }

    /** @return bytes read, 0 when none came within timeout ms */
    public int read(byte[] data, int length, long timeout) {
        int n = port.receive((int) timeout, length, data);
        return n == -3 ? 0 : n;
    }

    public int getQueueStatus() {
        return port.getQueueStatus();
    }

    /** Drops the received bytes (FT_PURGE_RX); nothing waits to be sent on the stand-in. */
    public boolean purge(byte flags) {
        if ((flags & D2xxManager.FT_PURGE_RX) != 0) {
            port.flush();
        }
        return isOpen();
    }

    public boolean setRts() {
        rts = true;
        return isOpen();
    }

    public boolean clrRts() {
        rts = false;
        return isOpen();
    }

    public boolean setLatencyTimer(byte latency) {
        this.latency = latency;
        return isOpen();
    }

    public byte getLatencyTimer() {
        return latency;
    }

    /** Modem status bits: CTS (0x10) is set while the device is open. */
    public short getModemStatus() {
        return (short) (isOpen() ? 0x10 : 0);
    }

    public boolean setFlowControl(short flowControl, byte xon, byte xoff) {
        this.flowControl = flowControl;
        return isOpen();
    }
}
