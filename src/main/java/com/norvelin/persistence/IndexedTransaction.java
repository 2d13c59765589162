/*
 * Locates one journal line by its file, starting byte offset and length, together with its text.
 * Journaler builds these while scanning and blanks them by position.
 */
package com.norvelin.persistence;

import java.io.File;
import java.io.Serializable;

/**
 * Shared class to hold the state about the location of a
 * transaction within a journal file.
 *
 * 
 */
public class IndexedTransaction
	implements Serializable, Comparable<IndexedTransaction>
{
    private static final long serialVersionUID = 1;

    public final File file;

    public final long pos;

    public final int len;

    public final String content;
    
    public IndexedTransaction(File file, long pos, int len, String content) {
        this.file = file;
        this.pos = pos;
        this.len = len;
        this.content = content;
    }

    public String toString() {
        return this.content;
    }

    /**
     * Orders by path and then by position, ignoring len and content, and compares the longs
     * explicitly so that subtraction cannot overflow.
     */
    public int compareTo(IndexedTransaction it) {
	int compare = this.file.compareTo(it.file);
	if (compare != 0) {
	    return compare;
	} else{
	    if (this.pos == it.pos) {
		return 0;
	    } else if (this.pos < it.pos) {
		return -1;
	    } else { return 1; }
	}
    }
}
