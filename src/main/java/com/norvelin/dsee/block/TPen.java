/*
 * Decodes one 32-byte pen entry into a 16-bit set of kind flags, a capacity, a label and four more
 * unsigned 16-bit values. Each predicate tests one flag, and pens are ordered by position.
 */
package com.norvelin.dsee.block;

import com.norvelin.dsee.BinaryOps;

import java.io.UnsupportedEncodingException;
import java.util.BitSet;

public class TPen implements Comparable<TPen> {
    private final int index;
    public static final int LENGTH = 32;
    
    public final BitSet type;
    public final int capacity;
    public final String label;
    public final int cx, cy, cl, cw;

    public TPen(int index, byte[] tbody, String encoding) throws UnsupportedEncodingException {
        this.index    = index;
        // The flags come from the unsigned 16-bit word at offset 0; the predicates below read only
        // bits 1-7, and several of them may be set at once.
        this.type     = BinaryOps.toBitSet(BinaryOps.getUShort(tbody, 0), 16);
        this.capacity = BinaryOps.getUShort(tbody, 2);
        this.label    = BinaryOps.getString(tbody, 4, 15, encoding);
        // cx, cy, cl and cw are consecutive unsigned 16-bit values at offsets 20-27; byte 19 and
        // bytes 28-31 are not read.
        this.cx       = BinaryOps.getUShort(tbody, 20);
        this.cy       = BinaryOps.getUShort(tbody, 22);
        this.cl       = BinaryOps.getUShort(tbody, 24);
        this.cw       = BinaryOps.getUShort(tbody, 26);
    }

    public int number() {
        return index;
    }

    public boolean isBull() {
        return type.get(1);
    }

    public boolean isAI() {
        return type.get(2);
    }

    public boolean isMilk() {
        return type.get(3);
    }

    public boolean isDry() {
        return type.get(4);
    }

    public boolean isHosp() {
        return type.get(5);
    }

    public boolean isCalf() {
        return type.get(6);
    }

    public boolean isUser() {
        return type.get(7);
    }

    @Override public int compareTo(TPen t) {
        if (this.index < t.index) {
            return -1;
        } else if (this.index > t.index) {
            return 1;
        }
        return 0;
    }

    @Override public String toString() {
        return label;
    }
}
