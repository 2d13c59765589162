package android.bluetooth;

/**
 * State of the Bluetooth scanner connection as the app tracks it (PCC.isScanning).
 */
public enum BlueToothState {
	unknown, connected;

	/**
	 * The state to move to: the given one, or this one when none is given.
	 */
	public BlueToothState safeSet(BlueToothState next) {
		return next == null ? this : next;
	}
}
