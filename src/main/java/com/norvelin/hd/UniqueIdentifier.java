/*
 * Wraps a mutable identifier string, which toString returns unchanged.
 */
package com.norvelin.hd;

import java.io.Serializable;

public class UniqueIdentifier implements Serializable {
	private static final long serialVersionUID = -7539912614011210126L;

	private String uid = "";

	public UniqueIdentifier() {
		// The no-argument form starts with sixteen zero characters.
		this.uid = "0000000000000000";
	}

	public UniqueIdentifier(String uid) {
		this.uid = uid;
	}

	public void set(String uid) {
		this.uid = uid;
	}

	@Override
	public String toString() {
		return uid;
	}
}
