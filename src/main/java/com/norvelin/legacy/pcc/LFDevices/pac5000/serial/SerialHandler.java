/*
 * Takes LF messages posted by SerialReader, left-pads the id to 12 and the nation to 3 digits with
 * zeros, and sends them as local ACTION_BINDER broadcasts. LFPAC5000 receives these and builds the
 * tag id passed to the listener.
 */
package com.norvelin.legacy.pcc.LFDevices.pac5000.serial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvelin.legacy.pcc.LFDevices.pac5000.LFPAC5000;
import com.norvelin.legacy.pcc.LFDevices.pac5000.dto.Tag;

public final class SerialHandler extends Handler {

	private final Context mContext;

	/**
	 * The no-argument Handler constructor binds to the calling thread's Looper, so messages run on
	 * the thread that built SerialReader.
	 */
	SerialHandler(Context context) {
		mContext = context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case SerialManager.LF: {
				Bundle b = msg.getData();
				StringBuilder id = new StringBuilder(b.getString(Tag.ID));
				StringBuilder nation = new StringBuilder(b.getString(Tag.NATION));
				String type = b.getString(Tag.TYPE);

				// Pad id to 12 and nation to 3 digits with leading zeros
				int length1 = id.length();
				// Lengths are read before the loops because each insert grows the builder; an id
				// "12345" gets seven zeros, giving "000000012345".
				int length2 = nation.length();
				for (int i = 0; i < 12 - length1; i++) {
					id.insert(0, "0");
				}
				for (int i = 0; i < 3 - length2; i++) {
					nation.insert(0, "0");
				}

				// A new Bundle carries the padded values.
				b = new Bundle();
				b.putString(Tag.ID, id.toString());
				b.putString(Tag.NATION, nation.toString());
				b.putString(Tag.TYPE, type);

				LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(LFPAC5000.ACTION_BINDER).putExtras(b));
				break;
			}
		}
	}
}
