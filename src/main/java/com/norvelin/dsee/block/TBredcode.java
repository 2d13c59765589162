/*
 * Decodes one 32-byte entry into a single-character code and a description, ordered by its
 * position in the table.
 */
package com.norvelin.dsee.block;

import com.norvelin.dsee.BinaryOps;

import java.io.UnsupportedEncodingException;

public class TBredcode implements Comparable<TBredcode> {
    private final int index;
    public static final int LENGTH = 32;

    public final char code;
    public final String description;

    public TBredcode(int index, byte[] tbody, String encoding) throws UnsupportedEncodingException {
        this.index = index;
        // The code is one unsigned byte at offset 0 cast to char, so only values 0-255 occur. The
        // description is the 14 bytes from offset 1, and the rest of the entry is not read.
        code        = (char) BinaryOps.getUByte(tbody, 0);
        description = BinaryOps.getString(tbody, 1, 14, encoding);
    }

    public int number() {
        return index;
    }

    @Override public int compareTo(TBredcode t) {
        if (this.index < t.index) {
            return -1;
        } else if (this.index > t.index) {
            return 1;
        }
        return 0;
    }

    @Override public String toString() {
        return description;
    }
}
