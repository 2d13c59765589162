// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): byte-array helpers
// used by the Agrident parsers and the serial listener. Written from the SDK's callers.
package fr.norvodor.sdk.utils.core;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public final class CpcBytes {

    private CpcBytes() {
    }

    /** Reads each byte as one ASCII character. */
    public static String byteArrayToAsciiString(byte[] data) {
        return new String(data, StandardCharsets.US_ASCII);
    }

    /** True when both arrays hold the same bytes. */
    public static boolean arrayCmp(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    /** New array where the bit order of every byte is reversed (bit 0 becomes bit 7). */
    public static byte[] mirrorBitsByteInArray(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (Integer.reverse(data[i] & 0xFF) >>> 24);
        }
        return out;
    }

    /** New array holding the bytes in reverse order. */
    public static byte[] mirrorArray(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = data[data.length - 1 - i];
        }
        return out;
    }

    /** Joins the arrays in list order. */
    public static byte[] concatByteArrays(List<byte[]> arrays) {
        int len = 0;
        for (byte[] a : arrays) {
            len += a.length;
        }
        byte[] out = new byte[len];
        int pos = 0;
        for (byte[] a : arrays) {
            System.arraycopy(a, 0, out, pos, a.length);
            pos += a.length;
        }
        return out;
    }
}
