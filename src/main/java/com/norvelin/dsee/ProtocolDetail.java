/*
 * One text detail for a given protocol id and day, with its own id.
 */
package com.norvelin.dsee;

import java.io.Serializable;

public class ProtocolDetail implements Serializable {
	       
	private static final long serialVersionUID = 1L;

	public ProtocolDetail(int i) {
		this.id = i;
	}

	public int id;
	public int protocolId;
	public int day;
	public String detail;
}
