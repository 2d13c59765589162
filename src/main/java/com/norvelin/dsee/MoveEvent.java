/*
 * Pen-move event with code 9 and name "MOVE" that carries the destination pen.
 */
package com.norvelin.dsee;

import com.norvelin.dsee.block.BlockOverhead;

import java.util.Date;

public class MoveEvent extends StandardEvent {

	private static final long serialVersionUID = 1L;
	public int pen;
	
	public MoveEvent(Date date, int pen, String remark, int tech, int timeType) {
		super(date, 9, 0, remark, "MOVE", tech, timeType);
		this.pen = pen;
	}
	
	public MoveEvent(Date date, int pen, int tech, int timeType) {
		// Shorthand for the constructor above with an empty remark.
		this(date, pen, "", tech, timeType);
	}

	public String asCommand(BlockOverhead bo) {
		StringBuilder sb = new StringBuilder();
		appendEventHeader(sb, bo);
		
		// After the shared header come item 2's name and the pen, then the technician and remark
		// appended by StandardEvent's helpers.
		sb.append(' ');
		sb.append(bo.lookupItemName(2));
		sb.append('=');
		sb.append(pen);
		
		appendTech(sb, bo);
		appendRemark(sb, bo);
		return sb.toString();
	}
	
	public String toString(){
		return Date() + " " + name + " PEN=" + pen;
	}
	

}
