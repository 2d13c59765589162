/*
 * Converts transaction arguments to and from the comma-separated text of the CSV journal. The type
 * of each value is carried only by its textual form. stringsToObjects tests those forms in turn:
 * an empty field, braces for a ValueMap array, a leading bracket for one ValueMap, a trailing L
 * for Long, an integer, the shared date pattern, and otherwise plain text. objectsToString
 * produces those forms from Date, Integer, String, Long, ValueMap and ValueMap[] values and joins
 * them with commas. Strings are written as they are, with no quoting.
 */
package com.norvelin.persistence.csv;

import com.norvelin.persistence.ValueMap;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class Utils {

	/**
	 * Used both for parsing and for formatting; SimpleDateFormat keeps state while it works, so
	 * these methods must not run on several threads at once.
	 */
	protected final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	protected static Object[] stringsToObjects(String[] aStrs) {
		Object[] aObjs = new Object[aStrs.length];
		for (int i = 0; i < aStrs.length; i++) {
			String str = aStrs[i];
			// An empty field stays an empty String and is not tested by the later branches, which
			// read its first and last characters.
			if (str.length() == 0) {
				aObjs[i] = str;
			} else if (str.charAt(0) == '{') {
				List<ValueMap> aMaps = new ArrayList<ValueMap>();
				// The first and last characters are dropped, so "{a ; b}" gives the inner text "a
				// ; b", which is split on ';' and trimmed into two ValueMaps, and "{}" gives an
				// empty ValueMap array. A parse failure here throws, unlike the single-ValueMap
				// case below.
				String inner = str.substring(1, str.length() - 1);
				String[] aStrMaps = inner.trim().length() == 0 ? new String[0] : inner.split(";");
				for (String strMap : aStrMaps) {
					try {
						aMaps.add(new ValueMap(strMap.trim()));
					} catch (ParseException e) {
						throw new RuntimeException("failed to parse " + strMap, e);
					}
				}
				aObjs[i] = aMaps.toArray(new ValueMap[0]);
			} else {
				// A single bracketed value that does not parse as a ValueMap stays a String.
				if (str.charAt(0)=='[') {
					try {
						aObjs[i] = new ValueMap(str);
					} catch (ParseException e) {
						aObjs[i] = str;
					}
				}
				else {
					// "12L" becomes Long 12 and "12" becomes Integer 12. Any other text, including
					// a number out of range, is tried against the date pattern and otherwise kept
					// as a String, so a String argument such as "7" is read back as an Integer.
					int end = str.length()-1;
					try {
						if (str.charAt(end) == 'L')
							aObjs[i] = Long.parseLong(str.substring(0, end));
						else
							aObjs[i] = Integer.parseInt(str);
					} catch (NumberFormatException nfe) {
						try {
							aObjs[i] = dateFormat.parse(str);
						} catch (ParseException ex) {
							aObjs[i] = str;
						}
					}
				}
			}
		}
		return aObjs;
	}
	
	
	protected static String objectsToString(Object[] args) {
        StringBuilder sb = new StringBuilder();
        for (int iArg = 0; iArg < args.length; iArg++) {
            Object obj = args[iArg];
            // Each argument gets the form that stringsToObjects recognizes, and a comma is
            // appended after every argument except the last.
            if (obj instanceof Date) {
                Date date = (Date)obj;
                sb.append(dateFormat.format(date));
            }
            else if (obj instanceof Integer) {
            	sb.append(obj.toString());
            }
            else if (obj instanceof String) {
                sb.append(obj.toString());
            }
            else if (obj instanceof Long) {
                sb.append(obj.toString()).append("L");
            }
            else if (obj instanceof ValueMap) {
                sb.append(obj.toString());
            }
            else if (obj instanceof ValueMap[]) {
                ValueMap[] vms = (ValueMap[])obj;
                sb.append("{");
                for (int iv = 0; iv < vms.length; iv++) {
                    sb.append(vms[iv].toString());
                    if (iv < vms.length - 1)
                        sb.append(" ; ");
                }
                sb.append("}");
            }
            else {
                // Any other type, null included, fails the whole transaction because no instanceof
                // test matches it.
                throw new RuntimeException("unsupported argument type");
            }
            if (iArg < args.length - 1)
                sb.append(",");
        }
        return sb.toString();
	}
	

}
