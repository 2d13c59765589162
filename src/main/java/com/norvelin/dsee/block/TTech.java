/*
 * Decodes one 32-byte entry into a numeric id and a name, ordered by position.
 */
package com.norvelin.dsee.block;

import com.norvelin.dsee.BinaryOps;

import java.io.UnsupportedEncodingException;

public class TTech implements Comparable<TTech> {
    private final int index;
    public static final int LENGTH = 32;
    
    public final int id;
    public final String name;

    public TTech(int index, byte[] tbody, String encoding) throws UnsupportedEncodingException {
        this.index = index;
        // id is the unsigned byte at offset 0 (0-255) and name is the 14 bytes after it; bytes
        // 15-31 are not read.
        id     = BinaryOps.getUByte(tbody, 0);
        name = BinaryOps.getString(tbody, 1, 14, encoding);
    }
    
    public int number() {
        return index;
    }
    
    @Override public int compareTo(TTech t) {
        if (this.index < t.index) {
            return -1;
        } else if (this.index > t.index) {
            return 1;
        }
        return 0;
    }

    @Override public String toString() {
        return name;
    }
}
