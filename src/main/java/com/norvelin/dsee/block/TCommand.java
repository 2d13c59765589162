/*
 * Decodes one 256-byte command entry into an abbreviation, command text and a title, and orders
 * entries alphabetically by abbreviation rather than by position.
 */
package com.norvelin.dsee.block;

import com.norvelin.dsee.BinaryOps;

import java.io.UnsupportedEncodingException;

public class TCommand implements Comparable<TCommand> {
    private final int index;
    public static final int LENGTH = 256;
    
    public final String abbrev;
    public final String content;
    public final String title;

    public TCommand(int index, byte[] tbody, String encoding) throws UnsupportedEncodingException {
        this.index = index;
        // Text fields are abbrev in bytes 0-6, content in 8-134 and title in 136-174; byte 7, byte
        // 135 and everything from 175 on are not read.
        abbrev     = BinaryOps.getString(tbody, 0, 7, encoding);
        content    = BinaryOps.getString(tbody, 8, 127, encoding);
        title      = BinaryOps.getString(tbody, 136, 39, encoding);
    }

    public int number() {
        return index;
    }

    /**
     * A plain prefix test on content; the second and third patterns each contain a literal
     * backslash, so for example text starting ADD\Z matches.
     */
    public boolean isPCC() {
        return content.startsWith("SERVER") || content.startsWith("ADD\\Z") || content.startsWith("ENTER\\Z");
    }

    @Override public int compareTo(TCommand t) {
        return this.abbrev.compareTo(t.abbrev);
    }

    public String describe() {
        // The title line is appended only when title is non-empty.
        return "abbrev:  " + abbrev + "\ncontent: " + content + (title.length() > 0 ? "\ntitle:   "+title+"\n" : "");
    }

    @Override public String toString() {
        return abbrev;
    }
}
