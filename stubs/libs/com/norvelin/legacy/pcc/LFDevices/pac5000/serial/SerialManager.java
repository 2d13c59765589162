/*
 * Stand-in for the PAC-5000 handheld's serial LF reader (a vendor library driving the device's
 * native serial port, not available off the device): tags come from the queue TAGS, which a test
 * or a launcher fills, instead of from the antenna.
 */
package com.norvelin.legacy.pcc.LFDevices.pac5000.serial;

import com.norvelin.legacy.pcc.LFDevices.pac5000.dto.Data;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SerialManager {

	/** Message code of an LF tag read. */
	public static final int LF = 1;

	/** Tags waiting to be read, in reading order. */
	public static final BlockingQueue<Data> TAGS = new LinkedBlockingQueue<>();

	private volatile boolean closed;

	public SerialManager() throws IOException {
	}

	/**
	 * The next tag, waiting at most timeout milliseconds; null when none came or the port is closed.
	 */
	public Data getData(int timeout) throws UnsupportedEncodingException {
		if (closed) {
			return null;
		}
		try {
			return TAGS.poll(timeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}

	public void close() {
		closed = true;
	}
}
