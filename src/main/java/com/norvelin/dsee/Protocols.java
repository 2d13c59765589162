/*
 * Protocol records in a Hashtable keyed by Integer, with lookup by event code and lactation.
 */
package com.norvelin.dsee;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class Protocols extends Hashtable<Integer, Protocol> {

	private static final long serialVersionUID = 1L;

	public List<Protocol> getProtocolsForEvent(int eventCode, int lactNumber) {
		List<Protocol> protocols = new ArrayList<Protocol>();
		for (Protocol prot : values()) {
			if (prot.eventCode == eventCode
					&& prot.AllowedForLactation(lactNumber)) {
				protocols.add(prot);
			}
		}
		// Keeps only protocols whose eventCode matches and that are allowed for the lactation;
		// Protocol.compareTo then sorts them ascending by order.
		Collections.sort(protocols);
		return protocols;
	}

	public String toString() {
		return "Protocols (" + size() + ")";
	}

}
