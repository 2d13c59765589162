/*
 * Immutable, serializable pair of a server address and the herd code it reported; toString gives
 * "address (herdcode)", e.g. "host (1234)".
 */
package com.norvelin.legacy.android.exchange;

import java.io.Serializable;

public class DiscoveredServer implements Serializable {

	private static final  long
	serialVersionUID = 1L;

	public final String address;
	
	public final String herdcode;
	
	public DiscoveredServer(String address, String herdcode) {
		this.address = address;
		this.herdcode = herdcode;
	}
	
	@Override
	public String toString() {
		return address + " (" + herdcode + ")";
	}	
}
