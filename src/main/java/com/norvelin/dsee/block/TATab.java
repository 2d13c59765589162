/*
 * Decodes one 16-byte table entry into an id, a pen, an arc and two flag bytes, and keeps its
 * position so that entries sort by that position.
 */
package com.norvelin.dsee.block;

import com.norvelin.dsee.BinaryOps;

public class TATab implements Comparable<TATab> {
    private final int index;
    public static final int LENGTH = 16;

    public final int id;
    public final int pen;
    public final int arc;
    public final int flag;
    public final int flag2;

    public TATab(int index, byte[] tbody) {
        this.index = index;
        // Reads only bytes 0-9: id at 0, pen and arc as unsigned 16-bit values at 4 and 6, and the
        // flags as single bytes at 8 and 9.
        id    = BinaryOps.getInt(tbody, 0);
        pen   = BinaryOps.getUShort(tbody, 4);
        arc   = BinaryOps.getUShort(tbody, 6);
        flag  = BinaryOps.getUByte(tbody, 8);
        flag2 = BinaryOps.getUByte(tbody, 9);
    }

    public int number() {
        return index;
    }

    @Override public int compareTo(TATab t) {
        if (this.index < t.index) {
            return -1;
        } else if (this.index > t.index) {
            return 1;
        }
        return 0;
    }

    @Override public String toString() {
        return ""+id;
    }
}
