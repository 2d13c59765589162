// Stand-in for the felhr UsbSerial library (com.felhr.usbserial): a serial port over USB.
package com.felhr.usbserial;

public interface UsbSerialInterface {

	boolean open();

	void close();

	void setBaudRate(int baudRate);

	void setDataBits(int dataBits);

	void setStopBits(int stopBits);

	void setParity(int parity);

	void setFlowControl(int flowControl);

	void read(UsbReadCallback callback);

	interface UsbReadCallback {
		void onReceivedData(byte[] data);
	}
}
