/*
 * Serializable protocol record whose id alone decides equality and hashing and whose order field
 * decides sorting; flags can limit it to heifers or to adults.
 */
package com.norvelin.dsee;

import java.io.Serializable;

public class Protocol implements Serializable, Comparable<Protocol> {

	private static final long serialVersionUID = 1L;
	public int id;
	public int order;
	public int days;
	public int eventCode;
	public boolean adultsOnly;
	public boolean heifersOnly;
	public String description;
	public boolean active;
	public int meat;
	public int milk;
	public int pen;
	public int recheck;
	public boolean prompt;
	public int cost;
	public String remark;

	
	public Protocol(int i){
		this.id = i;
	}
	
	public String toString(){
		return description;
	}
	
	public boolean AllowedForLactation(int lact){
		// For lactation 0 only adultsOnly can bar the protocol; for any other number only
		// heifersOnly can.
		if(lact == 0)
			return !adultsOnly;
		else
			return !heifersOnly;
	}
	
	public int hashCode(){
		return this.id + 11;
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof Protocol){
			return ((Protocol)obj).id == this.id;
		} 
		return false;
	}
	
	@Override
	public int compareTo(Protocol anotherProtocol) {
		// Sorts ascending by order; two protocols with equal orders compare as 0 even when their
		// ids differ, unlike equals.
		return this.order - anotherProtocol.order;
	}


}
