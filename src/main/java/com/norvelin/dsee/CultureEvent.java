/*
 * Event that adds a protocol number and a severity to a protocol event and writes both into its
 * command text.
 */
package com.norvelin.dsee;

import com.norvelin.dsee.block.BlockOverhead;

import java.util.Date;

public class CultureEvent extends ProtocolEvent {
	private static final long serialVersionUID = 1L;
	public int protocol = 0;
	public int severity = 0;
	
	public CultureEvent(Date date, int cowKey, String name, int protocol, String remark,int severity, int tech, int type) {
		super(date, cowKey, name, protocol, remark, tech, type);
		this.severity = severity;
		this.protocol = protocol;
	}

	@Override
	public String asCommand(BlockOverhead bo) {
		StringBuilder sb = new StringBuilder();
		appendEventHeader(sb, bo);
		appendTech(sb, bo);
		appendRemark(sb, bo);
		
		// Each extra part is written only when it is positive. For example, protocol 3 and
		// severity 2 append " \P3 #", then bo.cultSev, then "=2"; zero values leave just the
		// header, tech and remark.
		if (protocol > 0) {
			sb.append(" \\P");
			sb.append(protocol );
		}
		if (severity > 0) {
			sb.append(" #")
			.append(bo.cultSev)
			.append('=');
			sb.append(severity);
		}
		return sb.toString();
	}

}
