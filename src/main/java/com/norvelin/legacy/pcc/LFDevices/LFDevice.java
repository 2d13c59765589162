/*
 * Base class for tag scanners. At construction it loads one notification sound into a
 * single-stream SoundPool; subclasses then report through final helpers that forward tag ids and
 * connection outcomes to the ScannerListener given at construction. The tag helper also plays the
 * sound, but only once a positive sound id is known. Subclasses supply start, stop and connection
 * checks, and availability defaults to true.
 */
package com.norvelin.legacy.pcc.LFDevices;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

import com.norvelin.legacy.pcc.R;

public abstract class LFDevice implements SoundPool.OnLoadCompleteListener {
	private final SoundPool mSoundPool;
	protected final Context mContext;
	protected final ScannerListener mListener;
	private int mSoundId;

	@Override
	public void onLoadComplete(SoundPool pool, int id, int status) {
		// Status 0 means the sample loaded, so only then is the id from the callback kept.
		if (status == 0) {
			mSoundId = id;
		}
	}

	public LFDevice(Context context, ScannerListener listener) {
		mContext = context;
		mListener = listener;
		// getSoundPool reads mContext and registers this object as the load listener, so mContext
		// must be assigned before this call.
		mSoundPool = getSoundPool();
	}

	private SoundPool getSoundPool() {
		AssetFileDescriptor afd = mContext.getResources().openRawResourceFd(R.raw.msg);
		SoundPool pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 1);
		pool.setOnLoadCompleteListener(LFDevice.this);
		// The id from load() is kept at once and refreshed by onLoadComplete when loading
		// succeeds.
		mSoundId = pool.load(afd, 1);
		try {
			afd.close();
		} catch (IOException e) {
			// The sample is already loaded; nothing else to release.
		}
		return pool;
	}

	protected final void onTagIdReceived(String id) {
		// A sound id of 0 or less skips the tone, but the listener still receives the tag id.
		if (mSoundId > 0) {
			mSoundPool.play(mSoundId, 1f, 1f, 1, 0, 1f);
		}
		mListener.onTagIdReceived(id);
	}

	protected final void onConnectionError() {
		mListener.onConnectionError();
	}

	protected final void onConnectionSuccessful() {
		mListener.onConnectionSuccessful();
	}

	/**
	 * Check if scanner is available on device
	 * 
	 * @return <code>true</code> if available
	 */
	public boolean isAvailable() {
		return true;
	}

	/**
	 * Start tag scanning
	 */
	public abstract void startScanning();

	/**
	 * Stop tag scanning
	 */
	public abstract void stopScanning();

	/**
	 * Check if device was connected
	 * 
	 * @return <code>true</code> if device was connected
	 */
	public abstract boolean isConnected();

	/**
	 * Device names
	 */
	public static final class Device {
		public static final String DEVICE_NAME_PAC_5000 = "PAC-5000";
		public static final String DEVICE_NAME_CONE_2   = "C-One_v2";
		public static final String DEVICE_NAME_TC_X     = "TC-5x";
	}
}
