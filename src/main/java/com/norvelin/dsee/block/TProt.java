/*
 * Decodes one 64-byte protocol entry into numeric settings, packed option flags, a status byte and
 * two text fields. Entries are numbered from one and ordered by position.
 */
package com.norvelin.dsee.block;

import com.norvelin.dsee.BinaryOps;

import java.io.UnsupportedEncodingException;

public class TProt implements Comparable<TProt> {
    private final int index;
    public static final int LENGTH = 64;
    
    public final int ec;
    public final int pen;
    public final int milk;
    public final int meat;
    public final int days;
    public final int cost;
    public final boolean prompt;
    public final boolean adultsOnly;
    public final boolean heifersOnly;
    public final boolean active;
    public final int recheckInterval;
    public final String remark;
    public final String description;
    public final int order;
    public final int extra;

    public TProt(int index, byte[] tbody, String encoding) throws UnsupportedEncodingException {
        this.index = index;
        this.ec      = BinaryOps.getUShort(tbody, 0);
        this.pen     = BinaryOps.getUShort(tbody, 2);
        // milk, meat, days and cost are single unsigned bytes, so each ranges from 0 to 255.
        this.milk    = BinaryOps.getUByte(tbody, 4);
        this.meat    = BinaryOps.getUByte(tbody, 5);
        this.days    = BinaryOps.getUByte(tbody, 6);
        this.cost    = BinaryOps.getUByte(tbody, 7);

        // In byte 8, bit 0 is prompt, bit 1 is adultsOnly and bit 2 is heifersOnly; the higher
        // bits are ignored.
        int flag = BinaryOps.getUByte(tbody, 8);
        this.prompt = (flag&1) > 0;
        this.adultsOnly = (flag&2) > 0;
        this.heifersOnly = (flag&4) > 0;

        int state = BinaryOps.getUByte(tbody, 9);
        // Byte 9 stores active inverted in bit 0, so a clear bit means active, and holds
        // recheckInterval in bits 1-7. For example, 0x0A gives active with interval 5, and 0x0B
        // gives inactive with interval 5.
        this.active = (state&1)==0;
        this.recheckInterval = (state>>1) & 127;
        this.remark = new String(tbody, 10, 8, encoding).trim();
        this.description = BinaryOps.getString(tbody, 18, 13, encoding);
        // Byte 31 and bytes 34-63 are not read.
        this.order = BinaryOps.getUByte(tbody, 32);
        this.extra = BinaryOps.getUByte(tbody, 33);
    }

    public int number() {
        return index + 1;
    }

    @Override public int compareTo(TProt t) {
        if (this.index < t.index) {
            return -1;
        } else if (this.index > t.index) {
            return 1;
        }
        return 0;
    }
}
