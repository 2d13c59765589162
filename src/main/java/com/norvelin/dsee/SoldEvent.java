/*
 * Sale event that builds its command line from the parent's header, tech and remark output, with
 * one extra item carrying the car code.
 */
package com.norvelin.dsee;

import com.norvelin.dsee.block.BlockOverhead;

import java.util.Date;

public class SoldEvent extends StandardEvent {

	private static final long serialVersionUID = 1L;
	public int carCode;

	public SoldEvent(Date date, int carCode, String remark, int erTech, int protocolNumber) {
		super(date, 14, 0, remark, "SOLD", erTech, protocolNumber);
		this.carCode = carCode;
	}

	public SoldEvent(Date date, int carCode, int erTech, int protocolNumber) {
		// An empty remark trims to empty, so appendRemark writes nothing for it.
		this(date, carCode, "", erTech, protocolNumber);
	}

	@Override
	public String asCommand(BlockOverhead overhead) {

		StringBuilder sb = new StringBuilder();

		appendEventHeader(sb, overhead);

		// The car code goes right after the header, ahead of the tech and remark items.
		sb.append(' ').append(overhead.lookupItemName(17)).append('=').append(carCode);

		appendTech(sb, overhead);
		appendRemark(sb, overhead);

		return sb.toString();
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.Date()).append(' ').append(name);
		if (remark != null && remark.length() > 0) {
			sb.append(' ').append(remark);
		}
		return sb.toString();
	}
}
