/*
 * Converts between hex text and bytes, and reverses byte order; each method builds a new array or
 * string and leaves its input unchanged.
 */
package com.norvelin.license;

/**
 * Hex text and byte arrays for LockBox: two lower-case digits a byte, no separators; digits are
 * read in either case.
 */
public class HexUtils {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static byte[] convert(String hex)
    {
	// Each byte needs two digits, so "abc" is rejected before any parsing.
	if (hex.length() % 2 != 0) {
	    throw new NumberFormatException("Odd number of hex digits: " + hex);
	}
	byte[] bytes = new byte[hex.length() / 2];
	for (int i = 0; i < bytes.length; ++i) {
	    int high = Character.digit(hex.charAt(2 * i), 16);
	    int low = Character.digit(hex.charAt(2 * i + 1), 16);
	    // Character.digit returns -1 for a non-hex character such as 'g'.
	    if (high < 0 || low < 0) {
		throw new NumberFormatException("Not a hex digit in: " + hex);
	    }
	    // "aF" gives high 10 and low 15, so 0xAF, stored as the byte -81.
	    bytes[i] = (byte) ((high << 4) | low);
	}
	return bytes;
    }

    public static String convert(byte[] bytes)
    {
	StringBuilder sb = new StringBuilder(bytes.length * 2);
	for (byte b : bytes) {
	    // The mask drops sign extension: -81 >> 4 is -6, and -6 & 0xF is 10, giving 'a'; -81 & 0xF
	    // is 15, giving 'f'.
	    sb.append(DIGITS[(b >> 4) & 0xF]).append(DIGITS[b & 0xF]);
	}
	return sb.toString();
    }

    public static byte[] reverseBytes(byte[] bytes)
    {
	byte[] reversed = new byte[bytes.length];
	for (int i = 0; i < bytes.length; ++i) {
	    reversed[i] = bytes[bytes.length - 1 - i];
	}
	return reversed;
    }
}
