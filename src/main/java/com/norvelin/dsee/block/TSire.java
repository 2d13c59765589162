/*
 * Decodes one 32-byte sire entry into an identifier, name, iso code, breed and stud number. The
 * packed identifier and iso bytes are kept so that sire and iso can decode them again under a
 * different CountryCode.CDL. The decoded sire string also sets the sort order.
 */
package com.norvelin.dsee.block;

import com.norvelin.dsee.BinaryOps;
import com.norvelin.dsee.CountryCode;

import java.io.UnsupportedEncodingException;

public class TSire implements Comparable<TSire>  {
    private final int index;
    private final byte[] sireBytes;
    private final byte[] isoBytes;
    private final String encoding;
    public static final int LENGTH = 32;
    
    public final String sire;
    public final String name;
    public final String iso;
    public final String breed;
    public final int stud;

    public TSire(int index, byte[] tbody, String encoding, CountryCode.CDL cdl) throws UnsupportedEncodingException {
        this.index = index;
        this.encoding = encoding;
        // Layout: sire in bytes 0-8, name 9-16, iso 17-25, breed 26-27, and stud as an unsigned
        // 16-bit value at 28.
        this.sireBytes = BinaryOps.getBytes(tbody, 0, 9);
        this.sire = sire(cdl);
        this.name    = new String(tbody, 9, 8, encoding).trim();
        this.isoBytes  = BinaryOps.getBytes(tbody, 17, 9);
        this.iso   = iso(cdl);
        this.breed = new String(tbody, 26, 2, encoding).trim();
        this.stud  = BinaryOps.getUShort(tbody, 28);
    }

    /**
     * If decoding fails, the value already held in the field (or an empty string if none is held
     * yet) is returned instead of an exception.
     */
    public String sire(CountryCode.CDL cdl) {
        String sire;
        try {
            sire = BinaryOps.unpackAnyID(this.sireBytes, 0,9, encoding, cdl);
        } catch (Exception e) {
            sire = this.sire != null ? this.sire : "";
        }
        return sire;
    }
    /**
     * On failure this returns the current iso field with no empty-string default, so a failure
     * during construction leaves iso null.
     */
    public String iso(CountryCode.CDL cdl) {
        String iso;
        try {
            iso = BinaryOps.unpackAnyID(this.isoBytes,0,9, encoding, cdl);
        } catch (Exception e) {
            iso = this.iso;
        }
        return iso;
    }

    public int number() {
        return index;
    }

    @Override public int compareTo(TSire t) {
        return this.sire.compareTo(t.sire);
    }

    @Override public String toString() {
        return name;
    }
}
