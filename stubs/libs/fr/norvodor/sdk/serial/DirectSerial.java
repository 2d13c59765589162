// Stand-in for the handheld's direct UART (the maker's SerialCom of Type.DIRECT): it reads and writes
// through a SerialLine, whose bytes a test or a try supplies (see SerialLine). Return codes follow
// Ftdi's: 0 opened, -7 already open, -1 not open, -3 read timeout.
package fr.norvodor.sdk.serial;

public final class DirectSerial implements SerialCom {
    private SerialLine line;
    private byte latency = 16;
    private boolean rts;

    @Override
    public synchronized int open(String name, int baudrate) {
        if (line != null) {
            return -7;
        }
        if (name == null || baudrate <= 0) {
            return -1;
        }
        line = SerialLine.get(name);
        return 0;
    }

    @Override
    public synchronized void close() {
        line = null;
    }

    @Override
    public int send(byte[] data, int len) {
        SerialLine l = line;
        if (l == null) {
            return -1;
        }
        l.write(data, len);
        return len;
    }

    @Override
    public int receive(int timeout, int len, byte[] buffer) {
        SerialLine l = line;
        if (l == null) {
            return -1;
        }
        int read = l.read(buffer, len, timeout);
        return read == 0 ? -3 : read;
    }

    @Override
    public synchronized void setRts(boolean state) {
        rts = state;
    }

    @Override
    public synchronized boolean setLatency(byte latency) {
        this.latency = latency;
        return line != null;
    }

    @Override
    public synchronized byte getLatency() {
        return line != null ? latency : 0;
    }

    @Override
    public void flush() {
        SerialLine l = line;
        if (l != null) {
            l.purgeRx();
        }
    }

    @Override
    public synchronized boolean isOpened() {
        return line != null;
    }

    @Override
    public String[] listDevices() {
        return SerialLine.names();
    }

    /** No flow control on the stand-in line: the far end is always ready while open. */
    @Override
    public synchronized boolean getCts() {
        return line != null;
    }

    @Override
    public int getQueueStatus() {
        SerialLine l = line;
        return l == null ? 0 : l.available();
    }

    @Override
    public void setXonXoff(boolean enable) {
    }

    @Override
    public void setHardwareFlowControl(boolean enable) {
    }

    @Override
    public String toString() {
        SerialLine l = line;
        return "DirectSerial[" + (l == null ? "closed" : l.getName()) + ", rts=" + rts + "]";
    }
}
