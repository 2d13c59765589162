/*
 * Decodes one 128-byte record into a named parameter with an enabled flag, a value, a description
 * and six constraint records; both ordering and number() follow the zero-based slot index the
 * caller passes in.
 */
package com.norvelin.dsee.block;

import com.norvelin.dsee.BinaryOps;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class TVetParm implements Comparable<TVetParm> {
	
	public static final int LENGTH = 128;
	
	private final int index;
	
	public final String name;
	public final char enabled;
	public final String value;
	public final String description;
	List<TVetConstraint> constraints;
	
	public TVetParm(int index, byte[] buffer, String encoding) throws UnsupportedEncodingException {
		this.index = index;
		this.name = BinaryOps.getString(buffer, 0, 4, encoding); 
		// unknown byte at index 4
		this.enabled = BinaryOps.getCharacter(buffer, 5);
		this.value = BinaryOps.getString(buffer, 6, 3, encoding); 
		this.description = BinaryOps.getString(buffer, 10, 35, encoding);
		constraints = new ArrayList<TVetConstraint>();
		// Six constraint slots of 8 bytes start at byte 46, so slot 5 covers bytes 86 to 93,
		// inside LENGTH; every slot is kept, whether filled or not.
		for (int i=0; i<6; i++) {
			byte[] record = BinaryOps.getBytes(buffer, 46 + i*8, 8);
			TVetConstraint constraint = new TVetConstraint(i, record);
			constraints.add(constraint);
		}
	}
	
	/**
	 * Slots are zero-based, so slot 0 reports number 1.
	 */
	public int number() { return index+1; }
	
	@Override
    public int compareTo(TVetParm that) {
    	if (this.index < that.index) return -1;
    	if (this.index > that.index) return 1;
    	return 0;                	
    }
	
	@Override
	public String toString() {
		return name;
	}

}
