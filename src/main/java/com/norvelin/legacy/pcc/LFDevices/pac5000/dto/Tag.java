/*
 * Tag fields, plus the key names used for Bundle and Intent extras on the serial path.
 */
package com.norvelin.legacy.pcc.LFDevices.pac5000.dto;

public class Tag {
	public String id;
	public String nation;
	public String type;
	public int count;
	public int num;
	public static final String ID = "id";
	public static final String NATION = "nation";
	public static final String TYPE = "type";
}
