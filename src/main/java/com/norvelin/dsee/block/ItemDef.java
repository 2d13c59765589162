package com.norvelin.dsee.block;

import com.norvelin.dsee.BinaryOps;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class ItemDef implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name = "";
	public int iType;			// Data type
	public int loc;				// Server based location of item data
	public int len;				// # of bytes of this item

	/**
	 * The name is 5 bytes at offset, trimmed. With an alternate encoding, altNames.get(nbr) is
	 * used instead, and any failure falls back to the 5-byte name.
	 */
	public ItemDef(byte[] abTable, int offset, int recLen, String encoding, int nbr, String altEncoding, List<byte[]> altNames) {
		if (null != altEncoding) {
			try {
				// If available, we are using an alternate encoding in this table.
				byte[] arr = altNames.get(nbr);
				name = new String(arr, BlockOverhead.altEncoding);
			}
			catch(Throwable e) {
				try {
					name = new String(abTable, offset, 5, encoding).trim();
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
			}
		}
		else {
			try {
				name = new String(abTable, offset, 5, encoding).trim();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// 8-byte records hold one unsigned byte per field. 12-byte records hold an unsigned short
		// type and signed shorts for location and length. Any other size leaves all three at 0.
		switch(recLen) {
		case 8:
			iType = abTable[offset + 5] & 0xff;	// Data type
			loc    = abTable[offset + 6] & 0xff;		// Server based location of item data
			len    = abTable[offset + 7] & 0xff;		// # of bytes of this item
			break;
		case 12:
			iType = BinaryOps.getUShort(abTable, offset + 6);
			loc = BinaryOps.getShort(abTable, offset + 8);
			len = BinaryOps.getShort(abTable, offset + 10);
			break;
		}
	}
	
	public String getName() {
		return this.name;
	}
}
