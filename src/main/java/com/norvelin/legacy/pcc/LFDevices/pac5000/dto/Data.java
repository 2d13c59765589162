package com.norvelin.legacy.pcc.LFDevices.pac5000.dto;

/**
 * One tag read by the PAC-5000 serial reader: the national id and country code as big-endian
 * bytes, and the tag type.
 */
public class Data {
	public byte[] ID;
	public byte[] Country;
	public String Type;

	public Data(byte[] id, byte[] country, String type) {
		ID = id;
		Country = country;
		Type = type;
	}
}
