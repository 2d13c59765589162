/*
 * Background thread that polls a SerialManager in a loop with a 500 ms sleep. Each Data it reads
 * becomes decimal id and country strings, which are posted to SerialHandler as LF messages.
 * startScanning creates a fresh manager and then starts the thread, so it can run only once per
 * instance. stopScanning clears the flag and closes the manager.
 */
package com.norvelin.legacy.pcc.LFDevices.pac5000.serial;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.norvelin.legacy.pcc.LFDevices.pac5000.dto.Data;
import com.norvelin.legacy.pcc.LFDevices.pac5000.dto.Tag;
import com.norvelin.legacy.pcc.LFDevices.pac5000.utils.FormatUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class SerialReader extends Thread {

	private volatile SerialManager mManager = new SerialManager();
	private volatile SerialHandler mHandler;
	private volatile boolean isActivated;

	public SerialReader(Context context) throws IOException {
		mHandler = new SerialHandler(context);
	}

	@Override
	public void run() {
		super.run();
		isActivated = true;
		while (true) {
			try {
				Data d = mManager.getData(500);
				// A null result means nothing was read in this pass.
				if (d != null) {
					String id = String.valueOf(FormatUtils.BytesToLong(d.ID));
					String nation = String.valueOf(FormatUtils.BytesToLong(d.Country));
					Log.d("LFPAC5000", "Processing... " + id);
					sendMSG(id, nation, d.Type);
				}
			} catch (UnsupportedEncodingException e) {
				Log.e(this.getClass().getCanonicalName(), e.getLocalizedMessage());
				e.printStackTrace();
			}
			try {
				sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The flag is checked only after the sleep, so a stop takes effect at the end of the
			// current pass.
			if (!isActivated) {
				break;
			}
		}
	}

	public void startScanning() throws IOException {
		mManager = new SerialManager();
		// Thread.start throws if called a second time, which is why LFPAC5000 builds a new reader
		// once this one has left the NEW state.
		super.start();
	}

	public void stopScanning() {
		isActivated = false;
		mManager.close();
	}

	private void sendMSG(String id, String country, String type) {
		Bundle b = new Bundle();
		b.putString(Tag.ID, id);
		b.putString(Tag.NATION, country);
		b.putString(Tag.TYPE, type);
		Message msg = new Message();
		msg.what = SerialManager.LF;
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

}
