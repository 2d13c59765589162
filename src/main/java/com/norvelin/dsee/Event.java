/*
 * Abstract serializable base for dated, coded events. Subclasses supply the remark, gap and
 * command text, and they all start that text with appendEventHeader.
 */
package com.norvelin.dsee;

import com.norvelin.dsee.block.BlockOverhead;

import java.io.Serializable;

public abstract class Event implements Serializable {

	private static final long serialVersionUID = 1L;
	public DcDate date;
	/**
	 * Defaults to -1; IEvents.asListLike selects events by exact equality with this field.
	 */
	public int code = -1;
	public String name;

	public DcDate Date() {
		return date;
	}

	public DcDate DisplayDate() {
		return Date();
	}
		/**
		 * Appends item 18's name, "=", the formatted date, a space, item 19's name, "=" and code;
		 * date must not be null.
		 */
		protected void appendEventHeader(StringBuilder sb, BlockOverhead bo) {
		sb.append(bo.lookupItemName(18));
		sb.append("=");
		sb.append(DcDate.asTransactionDateString(date.asDate()));

		sb.append(" ");
		sb.append(bo.lookupItemName(19));
		sb.append("=");
		sb.append(code);
	}

	public abstract int getGap();

	public abstract String getRemark();
	
	
	public abstract void setRemark(String remark);

	public abstract boolean allowRemark();
	
	public abstract String asCommand(BlockOverhead bo);

	public int getCode() {
		return this.code;
	}

}
