/*
 * Decodes one 64-byte task entry into previous and next dates and times, a unit with a count, an
 * end date, four raw bytes and a command string. Entries are numbered from one and ordered by
 * position.
 */
package com.norvelin.dsee.block;

import com.norvelin.dsee.BinaryOps;
import com.norvelin.dsee.DcDate;

import java.io.UnsupportedEncodingException;

public class TTask implements Comparable<TTask> {
    private final int index;
    public static final int LENGTH = 64;

    /**
     * The declaration order matters because byte 8 of the entry is used as the ordinal, so 0 is
     * None and 3 is Mnth.
     */
    public enum Unit {
        None, Hour, Days, Mnth;
        @Override public String toString() {
            return name();
        }
    }

    public final DcDate prevDate;
    public final int prevTime;
    public final DcDate nextDate;
    public final int nextTime;
    public final Unit unit;
    public final int unitValue;
    public final DcDate endDate;
    public final byte[] extra;
    public final String command;

    public TTask(int index, byte[] tbody, String encoding) throws UnsupportedEncodingException {
        this.index = index;
        // Dates and times alternate in two-byte slots at offsets 0, 2, 4 and 6, and endDate sits
        // at offset 10.
        this.prevDate = BinaryOps.getDate(tbody, 0);
        this.prevTime = BinaryOps.getTime(tbody, 2);
        this.nextDate = BinaryOps.getDate(tbody, 4);
        this.nextTime = BinaryOps.getTime(tbody, 6);
        // A byte value above 3 makes the Unit.values() lookup throw
        // ArrayIndexOutOfBoundsException, so construction fails.
        this.unit     = Unit.values()[BinaryOps.ubyte(tbody[8])];
        this.unitValue = BinaryOps.ubyte(tbody[9]);
        this.endDate = BinaryOps.getDate(tbody, 10);
        this.extra = BinaryOps.getBytes(tbody, 12,4);
        this.command = BinaryOps.getString(tbody, 16, 15, encoding);
    }

    public int number() {
        return index + 1;
    }

    @Override public int compareTo(TTask t) {
        if (this.index < t.index) {
            return -1;
        } else if (this.index > t.index) {
            return 1;
        }
        return 0;
    }

    @Override public String toString() {
        return command;
    }
}
