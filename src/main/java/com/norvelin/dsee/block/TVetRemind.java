/*
 * Decodes one 64-byte reminder record into a description from bytes 0 to 60 and a date read at
 * byte 62, ordered by the caller's slot index.
 */
package com.norvelin.dsee.block;

import com.norvelin.dsee.BinaryOps;
import com.norvelin.dsee.DcDate;

import java.io.UnsupportedEncodingException;

public class TVetRemind implements Comparable<TVetRemind> {

	public static final int LENGTH = 64;

	private final int index;

	public final String description;
	public final DcDate date;

	public TVetRemind(int index, byte[] buffer, String encoding) throws UnsupportedEncodingException {
		this.index = index;
		this.description = BinaryOps.getString(buffer, 0, 61, encoding);
		this.date = BinaryOps.getDate(buffer, 62);
	}

	/**
	 * One-based counterpart of the slot index; index 0 gives 1.
	 */
	public int number() { return index + 1; }


	@Override
	public int compareTo(TVetRemind that) {
		if (this.index < that.index) return -1;
		if (this.index > that.index) return 1;
		return 0;
	}

	@Override
	public String toString() {
		return description;
	}

}
