/*
 * Holds one sire record, built either from an identifier alone with the other fields left empty,
 * or from a fixed-layout byte block. In the block form each text field is read at a fixed offset
 * in Constants.encoding and trimmed.
 */
package com.norvelin.dsee.block;

import com.norvelin.dsee.BinaryOps;
import com.norvelin.dsee.Constants;
import com.norvelin.dsee.CountryCode;

import java.io.UnsupportedEncodingException;

public class Sire {
    public final String sire;
    public String name  = "";
    public String iso   = "";
    public String stud  = "";
    public String breed = "";
    public String type  = "";

    public Sire(String sire) {
        this.sire = sire;
    }

    public Sire(byte[] body) {
        // Body layout: identifier in bytes 0-14, name 15-29, iso 30-44, stud 45-49, breed 50-51
        // and type 52-56, so the body must hold at least 57 bytes.
        sire = sire(body);
        try {
            name  = new String(body, 15, 15, Constants.encoding).trim();
            iso   = new String(body, 30, 15, Constants.encoding).trim();
            stud  = new String(body, 45, 5, Constants.encoding).trim();
            breed = new String(body, 50, 2, Constants.encoding).trim();
            type  = new String(body, 52, 5, Constants.encoding).trim();
        } catch (UnsupportedEncodingException e) {e.printStackTrace();}

    }

    private String sire(byte[] body) {
        String sire;
        try {
            // Any decoding failure yields an empty identifier instead of propagating.
            sire = BinaryOps.unpackAnyID(body,0,15, Constants.encoding, CountryCode.CDL.Unused);
        } catch (Exception e) {
            e.printStackTrace();
            sire = "";
        }
        return sire;
    }

    @Override
    public String toString() {
        return "Sire{" +
                "sire='" + sire + '\'' +
                ", name='" + name + '\'' +
                ", iso='" + iso + '\'' +
                ", stud='" + stud + '\'' +
                ", breed='" + breed + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
