/*
 * Immutable holder of an id, an eid and a one-character entry type; toString renders them as id
 * (type: eid).
 */
package com.norvelin.legacy.pcc;

public class IdRecord {
    final String id;
    final String eid;
    final char entryType;
    public IdRecord(String id, String eid, char entryType) {
        this.id = id;
        this.eid = eid;
        this.entryType = entryType;
    }

    @Override
    public String toString() {
        return String.format("%s (%s: %s)", id, entryType, eid);
    }
}
