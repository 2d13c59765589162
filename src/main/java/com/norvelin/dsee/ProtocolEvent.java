package com.norvelin.dsee;

import com.norvelin.dsee.block.BlockOverhead;

import java.util.Date;

/**
 * Event whose command text can end with a protocol id.
 */
public class ProtocolEvent extends StandardEvent {

	private static final long serialVersionUID = 1L;
	public int protocol = 0;

	public ProtocolEvent(Date date, int code, String remark, int protocol, String name, int tech, int _timeType) {
		super(date, code, 0, remark,  name, tech, _timeType);
		this.protocol = protocol;
	}
	
	public String asCommand(BlockOverhead bo) {
		StringBuilder sb = new StringBuilder();
		appendEventHeader(sb, bo);
		appendTech(sb, bo);
		appendRemark(sb, bo);
		// A zero or negative protocol adds nothing; otherwise " \P" and the id follow the remark,
		// as in " \P12".
		if(this.protocol > 0){
			sb.append(" \\P");
			sb.append(this.protocol);
		}
		return sb.toString();
	}

}
