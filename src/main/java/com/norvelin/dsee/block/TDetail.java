/*
 * Decodes one 16-byte entry into a protocol number, a day and a trimmed note, ordered by protocol
 * and then by day.
 */
package com.norvelin.dsee.block;

import com.norvelin.dsee.BinaryOps;

import java.io.UnsupportedEncodingException;

public class TDetail implements Comparable<TDetail> {
    private final int index;
    public static final int LENGTH = 16;
    
    public final int protocol;
    public final int day;
    public final String note;

    public TDetail(int index, byte[] tbody, String encoding) throws UnsupportedEncodingException {
        this.index = index;
        // protocol and day are single unsigned bytes (0-255) at offsets 0 and 1; the note fills
        // the remaining 14 bytes.
        this.protocol = BinaryOps.getUByte(tbody, 0);
        this.day      = BinaryOps.getUByte(tbody, 1);
        this.note     = new String(tbody, 2, 14, encoding).trim();
    }

    public int number() {
        return index;
    }

    /**
     * Position is ignored, so two details with the same protocol and day compare as equal.
     */
    @Override public int compareTo(TDetail t) {
        if (this.protocol < t.protocol) {
            return -1;
        } else if (this.protocol > t.protocol) {
            return 1;
        } else if (this.day < t.day) {
            return -1;
        } else if (this.day > t.day) {
            return 1;
        }
        return 0;
    }

    @Override public String toString() {
        return note;
    }
}
