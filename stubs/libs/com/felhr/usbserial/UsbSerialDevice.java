// Stand-in for the felhr UsbSerial library (com.felhr.usbserial), a device stand-in: no USB transfer
// happens. Bytes given to UsbSerialDevice.feed(...) (by a test or a try, standing for what the reader
// sends) are handed, in order, to the read callback of the open port on a reader thread; bytes fed
// before a callback is set wait for it. The line settings are kept as given.
package com.felhr.usbserial;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class UsbSerialDevice implements UsbSerialInterface {

	private static final BlockingQueue<byte[]> INPUT = new LinkedBlockingQueue<>();

	private final UsbDeviceConnection connection;
	private volatile UsbReadCallback callback;
	private Thread reader;
	private int baudRate;
	private int dataBits;
	private int stopBits;
	private int parity;
	private int flowControl;

	private UsbSerialDevice(UsbDeviceConnection connection) {
		this.connection = connection;
	}

	/** A port on the device, or null without a device or an open connection. */
	public static UsbSerialDevice createUsbSerialDevice(UsbDevice device, UsbDeviceConnection connection) {
		if (device == null || connection == null) {
			return null;
		}
		return new UsbSerialDevice(connection);
	}

	/** Bytes the reader sends to the open port. */
	public static void feed(byte[] data) {
		INPUT.add(data.clone());
	}

	@Override
	public synchronized boolean open() {
		if (reader == null) {
			reader = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						while (!Thread.currentThread().isInterrupted()) {
							byte[] data = INPUT.take();
							synchronized (UsbSerialDevice.this) {
								while (callback == null) {
									UsbSerialDevice.this.wait();
								}
							}
							callback.onReceivedData(data);
						}
					} catch (InterruptedException e) {
						// closed
					}
				}
			}, "UsbSerialDevice reader");
			reader.setDaemon(true);
			reader.start();
		}
		return true;
	}

	@Override
	public synchronized void close() {
		if (reader != null) {
			reader.interrupt();
			reader = null;
		}
		connection.close();
	}

	@Override
	public void setBaudRate(int baudRate) {
		this.baudRate = baudRate;
	}

	@Override
	public void setDataBits(int dataBits) {
		this.dataBits = dataBits;
	}

	@Override
	public void setStopBits(int stopBits) {
		this.stopBits = stopBits;
	}

	@Override
	public void setParity(int parity) {
		this.parity = parity;
	}

	@Override
	public void setFlowControl(int flowControl) {
		this.flowControl = flowControl;
	}

	@Override
	public synchronized void read(UsbReadCallback callback) {
		this.callback = callback;
		notifyAll();
	}
}
