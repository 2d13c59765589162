package fr.norvodor.sdk.agrident;

import fr.norvodor.sdk.utils.core.CpcBytes;
import fr.norvodor.sdk.utils.core.CpcResult;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Parser of a RFID read in ISO11784 <br>
 * User can also prevent parser with ISO11784 instance if the read tag is an
 * ISO11784.
 */
public class ISO11784 {

    private byte[] crc;
    private byte[] trailer;
    private byte tagFlag;
    private byte retagCounter;
    private byte userField;
    private byte rsvdField;
    private int country;
    private long id;

    /**
     * Parse data from any Agrident to get ISO11784 tag ID.
     *
     * @param data
     *            Data block (16 or 13 bytes)
     * @return One result value.
     */
    public CpcResult.RESULT parse(byte[] data) {

        if (data == null) {
            return CpcResult.RESULT.INVALID_PARAM;
        }

        // A 16-byte frame is 9-bit groups that get reduced to plain data bytes. A 13-byte frame is
        // only copied and reversed.
        if (data.length == 16) {
            // Code if ISO11784 receive 16 bytes
            // mirroring bits
            data = CpcBytes.mirrorBitsByteInArray(data);
            // The shift and the control-bit removal work on mirrored bits, so they must stay
            // between the two mirror calls.
            data = shiftArrayHeader(data);
            data = rmvCtrlBitsInBytesArray(data);
            data = CpcBytes.mirrorBitsByteInArray(data);

        } else if (data.length == 13) {
            // code if ISO11784 receive 13 bytes
            // Mirror array
            data = Arrays.copyOf(data, 13);
            data = CpcBytes.mirrorArray(data);

        }

        // This check runs after the conversion, so it tests the converted length. The reads below
        // need indexes up to 12.
        if (data.length != 13 && data.length != 16) {
            return CpcResult.RESULT.ERROR;
        }

        // CRC and trailer are stored in the reverse of their order in data.
        crc = new byte[2];
        crc[0] = data[4];
        crc[1] = data[3];

        trailer = new byte[3];

        trailer[0] = data[2];
        trailer[1] = data[1];
        trailer[2] = data[0];
        // tag identifier
        tagFlag = (byte) (data[5] >> 7 & 0x01);
        retagCounter = (byte) (data[5] >> 4 & 0x07);
        userField = (byte) ((data[5] & (byte) 0x0F) << 1 | (data[6] >> 7 & 0x1));
        rsvdField = (byte) (data[6] >> 1 & 0x3f);

        // Country is 10 bits: all of data[7], then the top 2 bits of data[8]. Example: 0xFA, 0x40
        // gives 1000 | 1 = 1001.
        country = data[7] << 2 & 0x3fc | data[8] >> 6 & 0x03;

        // ID is 38 bits: the low 6 bits of data[8], then data[9..12]. The long casts are needed
        // for the shifts past bit 31.
        id = (long) (data[8] & 0x3f) << 32 | (long) (data[9] & 0xFF) << 24 | data[10] << 16 & 0xFF0000 | data[11] << 8
                & 0xFF00
                | data[12] & 0xFF;

        return CpcResult.RESULT.OK;

    }

    /**
     * Reads 16 bytes as two big-endian longs. Seven bytes come from the lower long and six from
     * the upper. Each byte takes the 8 bits above the lowest bit of a 9-bit group, e.g. out[1] =
     * bits 10..17. The output is 16 bytes, and bytes 13..15 stay zero.
     */
    private static byte[] rmvCtrlBitsInBytesArray(byte[] in) {

        ByteBuffer bbInput = ByteBuffer.wrap(in);
        long upper = bbInput.getLong();
        long lower = bbInput.getLong();

        byte[] out = new byte[16];
        // keep 8 data bits out of each 9-bit group
        for (int i = 0; i < 7; i++) {
            out[i] = (byte) (lower >> i * 9 + 1);
        }

        upper = upper << 1;
        long upperRest = upper - 0x0040000000000000L;

        for (int i = 0; i < 6; i++) {
            out[i + 7] = (byte) (upperRest >> i * 9 + 1);
        }
        return out;
    }

    /**
     * Shifts the 128-bit value right by 11 bits, carrying the upper half's low bits into the lower
     * half, and sets bit 53 of the upper half. It overwrites the array passed in and returns that
     * same array.
     */
    private static byte[] shiftArrayHeader(byte[] in) {
        ByteBuffer bb = ByteBuffer.wrap(in);
        long outupper = 0L;
        long outlower = 0L;
        long inupper = bb.getLong();
        long inlower = bb.getLong();
        bb.position(0);
        outupper = inupper >> 11 | 0x0020000000000000L;
        outlower = inupper << 53 | inlower >>> 11;
        bb.putLong(outupper);
        bb.putLong(outlower);
        return bb.array();

    }

    /**
     * Get Tag identification number
     *
     * @throws IOException
     */
    public long getTagId() throws IOException {
        return id;
    }

    /**
     * Get Country Code
     */
    public int getCountryCode() {
        return country;
    }

    public byte[] getCrc() {
        return crc;
    }

    public byte[] getTrailer() {
        return trailer;
    }

    public byte getTagFlag() {
        return tagFlag;
    }

    public byte getRetagCounter() {
        return retagCounter;
    }

    public byte getUserField() {
        return userField;
    }

    public byte getRsvdFieldField() {
        return rsvdField;
    }

}
