// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): the serial port
// contract that Ftdi and the stand-in DirectSerial implement. Written from the SDK's callers.
package fr.norvodor.sdk.serial;

public interface SerialCom {

    /** Kinds of port SerialFactory can make. */
    enum Type {
        /** The device's own UART (e.g. "/dev/ttyHSL1"). */
        DIRECT
    }

    /** @return 0 when opened, a negative code otherwise */
    int open(String name, int baudrate);

    void close();

    /** @return the number of bytes sent, or a negative code */
    int send(byte[] data, int len);

    /** Reads up to len bytes, waiting at most timeout ms. @return bytes read, or a negative code */
    int receive(int timeout, int len, byte[] buffer);

    void setRts(boolean state);

    boolean setLatency(byte latency);

    byte getLatency();

    /** Drops what is waiting in both directions. */
    void flush();

    boolean isOpened();

    /** Names open() accepts. */
    String[] listDevices();

    boolean getCts();

    /** @return the number of bytes waiting to be read */
    int getQueueStatus();

    void setXonXoff(boolean enable);

    void setHardwareFlowControl(boolean enable);
}
