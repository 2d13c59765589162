// Stand-in for the device side of a serial cable (no handheld here): the bytes a device would send
// are fed in by a test or a try, and everything the app writes is recorded. One line per port name
// ("/dev/ttyHSL1"); DirectSerial and the FTDI stand-in (com.ftdi.j2xx) read and write through it.
//  - test:  SerialLine.get("/dev/ttyHSL1").feed(bytes); ... SerialLine.get("/dev/ttyHSL1").sent()
//  - try:   -Dserial.line./dev/ttyHSL1=/path/to/file-or-fifo pumps that file into the line when the
//           line is first used (e.g. mkfifo /tmp/rfid; printf '\x02...' > /tmp/rfid).
package fr.norvodor.sdk.serial;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

public final class SerialLine {
    private static final Map<String, SerialLine> LINES = new TreeMap<>();

    private final String name;
    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    private byte[] rx = new byte[256];
    private int rxLen;

    private SerialLine(String name) {
        this.name = name;
    }

    /** The line of a port name, made on first use. */
    public static SerialLine get(String name) {
        SerialLine line;
        synchronized (LINES) {
            line = LINES.get(name);
            if (line != null) {
                return line;
            }
            line = new SerialLine(name);
            LINES.put(name, line);
        }
        final String source = System.getProperty("serial.line." + name);
        if (source != null) {
            // opened on the pump thread: opening a FIFO waits for its writer
            line.pump(new Callable<InputStream>() {
                @Override
                public InputStream call() throws IOException {
                    return new FileInputStream(source);
                }
            });
        }
        return line;
    }

    /** Names of the lines in use, sorted. */
    public static String[] names() {
        synchronized (LINES) {
            return LINES.keySet().toArray(new String[0]);
        }
    }

    public String getName() {
        return name;
    }

    /** Bytes the device sends: they wait on the line until the app reads them. */
    public synchronized void feed(byte[] bytes) {
        if (rxLen + bytes.length > rx.length) {
            byte[] bigger = new byte[Math.max(rx.length * 2, rxLen + bytes.length)];
            System.arraycopy(rx, 0, bigger, 0, rxLen);
            rx = bigger;
        }
        System.arraycopy(bytes, 0, rx, rxLen, bytes.length);
        rxLen += bytes.length;
        notifyAll();
    }

    /** Feeds a stream's bytes as they come, from a background thread, until it ends. */
    public void feed(final InputStream in) {
        pump(new Callable<InputStream>() {
            @Override
            public InputStream call() {
                return in;
            }
        });
    }

    private void pump(final Callable<InputStream> source) {
        Thread pump = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[512];
                try (InputStream in = source.call()) {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        byte[] chunk = new byte[n];
                        System.arraycopy(buf, 0, chunk, 0, n);
                        feed(chunk);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "SerialLine " + name);
        pump.setDaemon(true);
        pump.start();
    }

    /** Everything the app has sent on this line so far. */
    public synchronized byte[] sent() {
        return sent.toByteArray();
    }

    /** Forgets what was sent and what waits to be read. */
    public synchronized void reset() {
        sent.reset();
        rxLen = 0;
    }

    synchronized int available() {
        return rxLen;
    }

    /** Reads up to len bytes, waiting at most timeoutMs for the first one. @return bytes read (0 on timeout) */
    synchronized int read(byte[] buffer, int len, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        long left = timeoutMs;
        while (rxLen == 0 && left > 0) {
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            left = end - System.currentTimeMillis();
        }
        int n = Math.min(Math.min(len, buffer.length), rxLen);
        System.arraycopy(rx, 0, buffer, 0, n);
        System.arraycopy(rx, n, rx, 0, rxLen - n);
        rxLen -= n;
        return n;
    }

    synchronized void write(byte[] data, int len) {
        sent.write(data, 0, len);
    }

    synchronized void purgeRx() {
        rxLen = 0;
    }
}
