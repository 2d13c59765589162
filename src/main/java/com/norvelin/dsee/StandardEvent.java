/*
 * Base event holding date, code, gap, remark, name, tech and protocol number. Its command string
 * is the event header, then an optional tech item, then an optional quoted remark; subclasses
 * reuse the two append helpers to put their own items between them.
 */
package com.norvelin.dsee;

import com.norvelin.dsee.block.BlockOverhead;

import java.util.Date;

public class StandardEvent extends Event {

	private static final long serialVersionUID = 1L;

	public String remark = "-";
	private int gap;
	
	public int erTech;
	public int protocolNumber; 
	
	public StandardEvent(Date date, int code, String remark, String name, int erTech, int protocolNumber) {
		this(date, code, 0, remark, name, erTech, protocolNumber);
	}

	public StandardEvent(Date date, int code, int gap, String remark, String name, int erTech, int protocolNumber) {
		this.date = new DcDate(date);
		this.code = code;
		this.gap = gap;
		// Both constructors end here, so the trimmed argument always replaces the field's "-"
		// default.
		this.remark = remark.trim();
		this.name = name;
		this.erTech = erTech;
		this.protocolNumber = protocolNumber;
	}

	@Override
	public int getGap() {
		return gap;
	}

	@Override
	public String getRemark() {
		return remark;
	}

	@Override
	public void setRemark(String remark) {
		this.remark = remark;
	}

	protected void appendRemark(StringBuilder sb, BlockOverhead overhead) {
		if (remark != null && remark.length() > 0) {
			sb.append(" ").append(overhead.lookupItemName(21)).append("=").append('"').append(remark).append('"');
		}
	}

	protected void appendTech(StringBuilder sb, BlockOverhead overhead) {
		// Zero or negative tech numbers are left out of the command.
		if (erTech > 0) {
			sb.append(' ').append(overhead.lookupItemName(89)).append('=').append(erTech);
		}

	}

	@Override
	public String asCommand(BlockOverhead overhead) {

		StringBuilder sb = new StringBuilder();

		appendEventHeader(sb, overhead);
		appendTech(sb, overhead);
		appendRemark(sb, overhead); 

		return sb.toString();
	}

	public String toString() {
		// Unlike appendRemark, this prints the remark even when it is empty.
		return this.Date().toString() + " " + this.name + " " + remark;
	}

	@Override
	public boolean allowRemark() {
		return true;
	}

}
