package com.norvelin.legacy.pcc.LFDevices;

import java.util.ArrayList;
import java.util.List;

public class BufferHandler {

	private boolean mEnabled = true;
	private int mBufferSize;
	private volatile List<String> mBuffer = new ArrayList<String>();

	public BufferHandler(int bufferSize) {
		mBufferSize = bufferSize;
	}

	/**
	 * Check if tag id could be scanned
	 * 
	 * @return <code>true</code> if tag id could be scanned
	 */
	public boolean shouldScan(String idToValidate) {
		if (idToValidate == null) {
			return false;
		}

		// Counts only the consecutive occurrences at the end of the buffer
		int occurencies = 0;
		for (String tagId : mBuffer) {
			if (tagId.equals(idToValidate)) {
				occurencies++;
			} else {
				occurencies = 0;
			}
		}
		
		// A repeated id is refused once its trailing run reaches mBufferSize. With size 2 and
		// buffer [B, A, A], A is refused and B accepted. When disabled, everything is refused.
		return (mBuffer.isEmpty() || (!mBuffer.get(mBuffer.size() - 1).equals(idToValidate) || occurencies < mBufferSize)) && mEnabled;
	}

	public void toggleScanAvailability(boolean isAvlbl) {
		mEnabled = isAvlbl;
	}
	
	public void clearBuffer() {
		mBuffer.clear();
	}
	
	public void addToBuffer(String id) {
		mBuffer.add(id);
	}
	
	public void setBufferSize(int size) {
		mBufferSize = size;
	}
}
