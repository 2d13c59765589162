/*
 * Scanner for the PAC-5000. The constructor loads two native libraries, turning a link failure
 * into a checked Exception, and creates a SerialReader thread. startScanning runs a reader, sets
 * the connected flag and registers a local receiver for ACTION_BINDER. The serial handler
 * broadcasts each tag on that action, and the receiver joins nation and id before passing it to
 * the base class. stopScanning stops the reader, clears the flag and unregisters the receiver.
 */
package com.norvelin.legacy.pcc.LFDevices.pac5000;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvelin.legacy.pcc.LFDevices.LFDevice;
import com.norvelin.legacy.pcc.LFDevices.ScannerListener;
import com.norvelin.legacy.pcc.LFDevices.pac5000.serial.SerialReader;

import java.io.IOException;

public class LFPAC5000 extends LFDevice {

	/**
	 * SerialHandler sends local broadcasts with this action, and the receiver here filters on it.
	 */
	public static final String ACTION_BINDER = "com.norvelin.legacy.pcc.LFDevices.action.BIND";
	private boolean isConnected;
	private SerialReader mReader;

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_BINDER)) {
				String nation = intent.getExtras().getString("nation");
				String id = intent.getExtras().getString("id");
				// With the handler's padding, nation "250" and id "000012345678" give
				// "250000012345678".
				onTagIdReceived(nation + id);
			}
		}
	};

	public LFPAC5000(Context context, ScannerListener listener) throws Exception {
		super(context, listener);
		try {
			System.loadLibrary("devapi");
			System.loadLibrary("irdaSerialPort");
		} catch (UnsatisfiedLinkError e) {
			throw new Exception(e);
		}
		mReader = new SerialReader(context);
	}

	@Override
	public void startScanning() {
		try {
			// A reader thread runs once, so a stopped one is replaced.
			if (mReader.getState() != Thread.State.NEW) {
				mReader = new SerialReader(mContext);
			}
			mReader.startScanning();
			// Reached only if startScanning threw no IOException; on failure the receiver is not
			// registered.
			isConnected = true;
			onConnectionSuccessful();
			IntentFilter filter = new IntentFilter(ACTION_BINDER);
			LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, filter);
		} catch (IOException e) {
			onConnectionError();
		}
	}

	@Override
	public void stopScanning() {
		mReader.stopScanning();
		isConnected = false;
		unregisterReceiver(mContext);
	}

	public void unregisterReceiver(Context context) {
		if (mReceiver != null) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(mReceiver);
		}
	}

	@Override
	public boolean isConnected() {
		return isConnected;
	}
}
