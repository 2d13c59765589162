package fr.norvodor.sdk.serial.utils;

import android.os.SystemClock;
import android.util.Log;

import fr.norvodor.sdk.serial.SerialCom;
import fr.norvodor.sdk.utils.core.CpcBytes;
import fr.norvodor.sdk.utils.core.CpcResult;
import fr.norvodor.sdk.utils.debug.L;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reads Serial port in a thread and invoke {@link DataListener#onDataReceived(byte[])} when data
 * is available in serial rx
 */
public class SerialThreadListener implements Runnable {
    private static final String TAG = "SerialThreadListener";
    private static final boolean DEBUG = false;
    /**
     * Passed as the receive timeout. Each read asks only for the bytes already queued, so it
     * should not need to wait.
     */
    private static final int TIMEOUT = 1000;
    private static final int YIELDING = 10;
    private static final int MICRO_SLEEP = 50;

    private final SerialCom serial;
    private final DataListener listener;
    /**
     * Atomic because stop() clears it from another thread while run() reads it.
     */
    private final AtomicBoolean run = new AtomicBoolean(true);
    private final boolean strict;
    private Thread thread;

    /**
     * Create a Serial listener
     *
     * @param serial   Opened serial port
     * @param listener Listener
     * @param strict   When true exception is thrown when accessing serial, when false, thread stops
     */
    public SerialThreadListener(SerialCom serial, DataListener listener, boolean strict) {
        this.serial = serial;
        this.listener = listener;
        this.strict = strict;
        // start() checks again, because the port can be closed between construction and start.
        if (!serial.isOpened()) {
            throw new RuntimeException("Serial shall be opened");
        }
    }

    /**
     * Create a Serial listener
     *
     * @param serial   Opened serial port
     * @param listener Listener
     */
    public SerialThreadListener(SerialCom serial, DataListener listener) {
        this(serial, listener, false);
    }

    /**
     * Start the serial listener
     *
     * @return OK when thread is started
     * BUSY when thread is running already
     * INVALID_PROCEDURE when serial is not opened
     */
    public CpcResult.RESULT start() {
        if (thread == null) {
            if (!serial.isOpened()) {
                Log.e(TAG, "Serial shall be opened");
                return CpcResult.RESULT.INVALID_PROCEDURE;
            }
            run.set(true);
            thread = new Thread(this, TAG);
            thread.start();
        } else {
            Log.w(TAG, "Already started");
            return CpcResult.RESULT.BUSY;
        }
        return CpcResult.RESULT.OK;
    }

    /**
     * Stop the serial listener
     */
    public void stop() {
        run.set(false);
        try {
            if (thread != null) {
                // Blocks until the loop notices the flag, which can take a full drain of a burst.
                // Calling stop() from onDataReceived would make the thread join itself and never
                // return.
                thread.join(); // Until end of thread
            }
        } catch (InterruptedException e) {
            Log.e(TAG, e.toString());
        }
        thread = null;
    }

    /**
     * @see Runnable#run()
     */
    @Override
    public void run() {
        while (run.get() && serial.isOpened()) {
            // Check if data is in rx
            int status = serial.getQueueStatus();

            // A negative queue status is an access error. In non-strict mode the loop ends quietly
            // after this pass.
            if (status < 0) {
                if (strict) {
                    throw new RuntimeException("Error when accessing serial port : " + serial);
                }
                run.set(false);
            } else if (status == 0) {
                SystemClock.sleep(YIELDING);
            } else {
                List<byte[]> dataChunks = new ArrayList<>();

                // Gives the rest of a frame time to arrive, so it is more likely to be delivered
                // in one callback.
                SystemClock.sleep(YIELDING); // Wait enough

                status = serial.getQueueStatus();
                // Keeps draining until the queue reads 0 after a MICRO_SLEEP gap. A burst
                // therefore ends only after a 50 ms silence, and each burst produces one callback.
                while (status > 0) {
                    byte[] rx = new byte[status];
                    int len = serial.receive(TIMEOUT, status, rx);
                    if (len > 0) {
                        dataChunks.add(rx);
                    }
                    SystemClock.sleep(MICRO_SLEEP); // Wait enough
                    status = serial.getQueueStatus();
                }

                // A single chunk is passed through without copying. The listener runs on this
                // reader thread, so a slow listener delays the next read.
                byte[] data;
                if (dataChunks.size() == 1) {
                    data = dataChunks.get(0);
                } else {
                    data = CpcBytes.concatByteArrays(dataChunks);
                }

                // Advise new data available
                listener.onDataReceived(data);
            }
        }

        Log.i(TAG, "End of thread " + L.getThreadInfo());
    }
}
