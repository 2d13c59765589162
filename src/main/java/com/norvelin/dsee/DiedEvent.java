/*
 * Event that records a death under the DIED event code. Its command text adds the NDCAR item, set
 * to carCode.
 */
package com.norvelin.dsee;

import com.norvelin.dsee.block.BlockOverhead;

import java.util.Date;

public class DiedEvent extends StandardEvent {
	private static final long serialVersionUID = 1L;
	/**
	 * Public and mutable; asCommand writes 6 unless this is changed first.
	 */
	public int carCode = 6;

	public DiedEvent(Date actionDateTime, String reason, int tech, int type) {
		super(actionDateTime, Constants.DIED, 0, reason, "DIED", tech, type);
	}

	public DiedEvent(Date actionDateTime, int tech, int type) {
		this(actionDateTime, "", tech, type);
	}

	@Override
	public String asCommand(BlockOverhead bo) {
		StringBuilder sb = new StringBuilder();
		appendEventHeader(sb, bo);
		// Adds " <item name>=6" (with the default carCode) between the header and the tech part,
		// looking up the item name from bo.
		sb.append(' ')
				.append(bo.lookupItemName(Constants.NDCAR))
				.append('=')
				.append(carCode);
		appendTech(sb, bo);
		appendRemark(sb, bo);
		return sb.toString();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(Date())
				.append(' ')
				.append(name);
		// The remark and its leading space are left out when the remark is null or empty.
		if (remark != null && remark.length() > 0)
			sb.append(' ')
					.append(remark);
		return sb.toString();
	}

}
