/*
 * Decodes one 64-byte entry into a name, three integers and a description, and sorts entries by
 * name.
 */
package com.norvelin.dsee.block;

import com.norvelin.dsee.BinaryOps;

import java.io.UnsupportedEncodingException;

public class TItem implements Comparable<TItem> {
    private final int index;
    public static final int LENGTH = 64;
    
    public final String name;
    public final int type;
    public final int op1;
    public final int op2;
    public final String description;

    public TItem(int index, byte[] tbody, String encoding) throws UnsupportedEncodingException {
        this.index = index;
        // Layout: name in bytes 0-4, type, op1 and op2 at offsets 8, 12 and 16, and a 31-byte
        // description from offset 28.
        name   = new String(tbody, 0, 5, encoding).trim();
        type   = BinaryOps.getInt(tbody, 8);
        op1    = BinaryOps.getInt(tbody, 12);
        op2    = BinaryOps.getInt(tbody, 16);
        description = BinaryOps.getString(tbody, 28, 31, encoding);
    }

    /**
     * Numbering is one-based, so the entry at position 0 reports number 1.
     */
    public int number() {
        return index + 1;
    }

    @Override public int compareTo(TItem t) {
        return this.name.compareTo(t.name);
    }

    public String describe() {
        // The description line is appended only when the description is non-empty.
        return "name:  " + name + "\ntype: " + type + (description.length() > 0 ? "\ndescription:   "+description+"\n" : "");
    }

    @Override public String toString() {
        return name;
    }
}
