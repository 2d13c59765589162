/*
 * Fixed-width text helpers: right and left padding that also truncate, string repetition, numeric
 * tag incrementing and item-specific value formatting.
 */
package com.norvelin.dsee;

public class StrUtils {

	public static String lpad(int n, int len) {

		return lpad(String.valueOf(n), len);
	}

	public static String pad(int n, int len) {
		return pad(String.valueOf(n), len);
	}

	public static String lpad(float n, int len) {

		return lpad(String.valueOf(n), len);

	}

	public static String pad(float n, int len) {
		return pad(String.valueOf(n), len);
	}

	public static String pad(long n, int len) {
		return pad(String.valueOf(n), len);
	}

	public static String pad(String s, int len) {

		if (s == null) {
			s = "";
		}

		// Shorter strings get trailing spaces and longer ones are cut, so pad("ab",4) gives "ab  "
		// and pad("abcdef",4) gives "abcd"; null counts as empty.
		if (s.length() < len) {
			StringBuilder sb = new StringBuilder(s);

			for (int cp = s.length(); cp < len; cp++) {
				sb.append(' ');
			}
			return sb.toString();
		} else if (s.length() > len) {
			return s.substring(0, len);
		}

		return s;
	}

	public static String lpad(String s, int len) {
		return lpad(s, ' ', len);
	}

	public static String lpad(String s, char ch, int len) {

		if (s == null) {
			s = "";
		}

		// The padding goes on the left instead, so lpad("7",3) gives "  7", while overlong input
		// still keeps only its first len characters.
		if (s.length() < len) {

			StringBuilder sb = new StringBuilder();

			for (int cp = s.length(); cp < len; cp++) {
				sb.append(ch);
			}
			sb.append(s);
			return sb.toString();
		} else if (s.length() > len) {
			return s.substring(0, len);
		}

		return s;
	}

	public static String fill(String s, int nc) {

		StringBuffer sb = new StringBuffer();

		// Only whole copies are appended, so the result can exceed nc: fill("ab",5) gives
		// "ababab".
		while (sb.length() < nc) {
			sb.append(s);
		}

		return sb.toString();
	}

	public static String incrementTag(String tag) {

		if (tag == null || tag.trim().length() == 0) {
			return "";
		}

		StringBuilder sb = new StringBuilder();

		int cp;
		// Walks the trailing digits from the right, carrying over nines: "A12" becomes "A13", "A9"
		// becomes "A10" and "99" becomes "100"; a tag without trailing digits yields "".
		for (cp = tag.length() - 1; cp >= 0 && Character.isDigit(tag.charAt(cp)); cp--) {
			if (tag.charAt(cp) == '9') {
				sb.insert(0, '0');

			} else {
				sb.insert(0, (char) (tag.charAt(cp) + 1));
				sb.insert(0, tag.substring(0, cp));
				return sb.toString();
			}
		}

		if (sb.length() > 0) {
			sb.insert(0, '1');
			sb.insert(0, tag.substring(0, cp + 1));
		}

		return sb.toString();
	}

	public static String formatValue(int itemNumber, float value) {

		switch (itemNumber) {
		case 20:
		case 21:
		case 93:
		case 124:
		case 125:
		case 126:
		case 127:
		case 128:
			// For these items the value is truncated to a multiple of ten, so 157.8 gives "150";
			// other items only drop the fraction, giving "157".
			return String.valueOf(((int) ((value / 10)) * 10));
		default:
			return String.valueOf(((int) value));
		}
	}
}
