/*
 * Event recording an id change, built with code 18, name "XID", protocol 0 and an empty remark. It
 * refuses remarks, reading them as empty and ignoring writes, and its gap is always zero.
 */
package com.norvelin.dsee;

import com.norvelin.dsee.block.BlockOverhead;

import java.util.Date;

public class XidEvent extends StandardEvent {

	private static final long serialVersionUID = 1L;

	public int newid;
	public int oldid;
	public int erTech;

	public XidEvent(Date date, int newid, int oldid, int erTech) {
		super(date, 18, 0, "", "XID", erTech, 0);
		this.newid = newid;
		this.oldid = oldid;
		this.erTech = erTech;
	}

	@Override
	public String asCommand(BlockOverhead overhead) {

		StringBuilder sb = new StringBuilder();

		appendEventHeader(sb, overhead);
		// The tech item comes from this class's own erTech field, which the constructor sets to
		// the value also passed to the parent.
		if (erTech > 0) {
			sb.append(' ').append(overhead.lookupItemName(89)).append('=').append(erTech);
		}
		// The old id is written in quotes under item 21's name, and the new id without quotes
		// under item 1's name.
		sb.append(' ').append(overhead.lookupItemName(21)).append('=').append('"').append(oldid).append('"').append(' ')
				.append(overhead.lookupItemName(1)).append('=').append(newid);

		return sb.toString();
	}

	public String toString() {
		return this.Date() + " XID" + this.oldid;
	}

	@Override
	public boolean allowRemark() {
		return false;
	}

	@Override
	public int getGap() {
		return 0;
	}

	@Override
	public String getRemark() {
		return "";
	}

	@Override
	public void setRemark(String remark) {

	}

}
