/*
 * Immutable serializable record pairing a cow id with one matched item's number, name and value;
 * its string form shows only the cow id.
 */
package com.norvelin.dsee;

import java.io.Serializable;

public class SearchResult implements Serializable { 
	private static final long serialVersionUID = 1L; 
	public final int cowId;
	public final int itemNumber;
	public final String itemName;
	public final String itemValue;
	

	public SearchResult(int cowId, int itemNumber, String itemName, String itemValue) {
		super();
		this.cowId = cowId;
		this.itemNumber = itemNumber;
		this.itemName = itemName;
		this.itemValue = itemValue;
	}
	
	@Override
	public String toString() {
		return "" + cowId;
	}

}
