/*
 * Protocol detail records in a Hashtable keyed by Integer.
 */
package com.norvelin.dsee;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ProtocolDetails extends Hashtable<Integer, ProtocolDetail> { 

	private static final long serialVersionUID = 1L;

	public List<ProtocolDetail> getDetailsForProtocolDay(int protocolId,
			int dayNumber) {
		List<ProtocolDetail> deets = new ArrayList<ProtocolDetail>();
		// Scans every value; the result follows Hashtable iteration order, and an empty list means
		// nothing matched.
		for (ProtocolDetail deet : this.values()) {
			if (deet.protocolId == protocolId && deet.day == dayNumber) {
				deets.add(deet);
			}

		}
		return deets;
	}
}
