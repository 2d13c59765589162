/*
 * Decodes one 32-byte entry either as a named event with two colour bytes or as a combination
 * whose first 8 bytes form a bit set. The choice depends on the entry's position and on the low
 * bit of byte 0, and events sort by position ahead of all combinations.
 */
package com.norvelin.dsee.block;

import com.norvelin.dsee.BinaryOps;

import java.io.UnsupportedEncodingException;
import java.util.BitSet;

public class TECode implements Comparable<TECode> {
    private final int index;
    public static final int LENGTH = 32;
    
    public final int gap;
    public final boolean isEvent;
    public final String name;
    public final int foreground;
    public final int background;
    public final BitSet evtSet;

    public TECode(int index, byte[] tbody, String encoding) throws UnsupportedEncodingException {
        this.index = index;
        // Byte 0 packs gap in its upper seven bits and a combination flag in bit 0; for example,
        // 0x0B gives gap 5 with the flag set.
        this.gap   = BinaryOps.ubyte(tbody[0])>>1;
        // Positions 0-18 are always events whatever the flag says; higher positions become
        // combinations only when bit 0 is set.
        this.isEvent = index <=18 || (BinaryOps.ubyte(tbody[0])&1)==0;
        if (isEvent) {
            this.name = new String(tbody, 1, 7, encoding).trim();
            this.foreground = BinaryOps.ubyte(tbody[8]);
            this.background = BinaryOps.ubyte(tbody[9]);
            evtSet = null;
        } else {
            this.name = "COMBO"+index;
            // The bit set is built from bytes 0-7, so it also includes byte 0 with its gap and
            // flag bits.
            evtSet = BinaryOps.toBitSet(BinaryOps.getBytes(tbody,0,8));
            this.foreground = 0;
            this.background = 0;
        }
    }

    public int number() {
        return index;
    }

    public boolean isComboEvt() {
        return this.evtSet != null;
    }

    @Override public int compareTo(TECode t) {
        if (!this.isEvent || !t.isEvent) {
            if (this.isEvent) return -1;
            if (t.isEvent) return 1;
        } else {
            if (this.index < t.index) {
                return -1;
            } else if (this.index > t.index) {
                return 1;
            }
        }
        return 0;
    }

    public String describe() {
        return "name:  " + name + "\nindex: " + index + "\ngap:   " + gap + "\n";
    }

    @Override public String toString() {
        return name;
    }
}
