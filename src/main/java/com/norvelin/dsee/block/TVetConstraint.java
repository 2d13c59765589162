/*
 * Decodes one 8-byte constraint entry into an item number, a code and a value. Entries are
 * numbered from one and ordered by position.
 */
package com.norvelin.dsee.block;

import com.norvelin.dsee.BinaryOps;

public class TVetConstraint implements Comparable<TVetConstraint> {
    private final int index;
    public static final int LENGTH = 8;
    
    public final int item;
    public final int code;
    public final int value;

    public TVetConstraint (int index, byte[] tbody) {
        this.index = index;
        // item and value are unsigned 16-bit values at offsets 0 and 6, and code is a single byte
        // at offset 2; bytes 3-5 are not read.
        this.item  = BinaryOps.getUShort(tbody, 0);
        this.code  = BinaryOps.getUByte(tbody, 2);
        this.value = BinaryOps.getUShort(tbody, 6);
    }
    public int number() {
        return index + 1;
    }

    @Override public int compareTo(TVetConstraint t) {
        if (this.index < t.index) {
            return -1;
        } else if (this.index > t.index) {
            return 1;
        }
        return 0;
    }
    @Override public String toString() {
        return ""+this.code;
    }
}
