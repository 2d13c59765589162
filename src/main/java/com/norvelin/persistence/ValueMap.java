/*
 * Map from string keys to values of a fixed set of scalar types, with a bracketed text form that
 * toString writes and the String constructor reads back. Each value is tagged with a one-letter
 * code from typeCodes. put rejects every other class. The typed getters return the default for
 * absent keys and otherwise convert stored values where they can.
 */
package com.norvelin.persistence;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unchecked", "rawtypes"})
public class ValueMap implements Serializable {
	private static final long serialVersionUID = 1L;

	// Code per allowed value class: the uppercased first letter of the simple name. Date becomes
	// T, Byte Y and Short H, which would otherwise clash with Double, Boolean and String.
	private static final Map<Class<?>, Character> typeCodes;
	static {
		Class<?>[] types = {
				String.class,
				Boolean.class,
				Byte.class,
				Short.class,
				Integer.class,
				Long.class,
				Float.class,
				Double.class,
				Date.class
		};
		
		typeCodes = new HashMap<Class<?>, Character>();
		for (int i = 0; i < types.length; i++) {
			char code = Character.toUpperCase(types[i].getSimpleName().charAt(0));
			
			if (types[i].equals(Date.class))
				code = 'T';
			else if (types[i].equals(Byte.class))
				code = 'Y';
			else if (types[i].equals(Short.class))
				code = 'H';
			
			typeCodes.put(types[i], code);
		}
	}

	private final Map<String, Object> map = new HashMap<String, Object>();

	public ValueMap() {}

	public ValueMap(String str) throws ParseException {
		str = str.trim();
		// After trimming, drops the first and last characters, the enclosing brackets.
		str = str.substring(1);
		str = str.substring(0, str.length() - 1);

		SimpleDateFormat dateFormat = new SimpleDateFormat(Transaction.datePattern);

		// Entries are split on '|' with no escaping, so values containing '|' and keys containing
		// '|' or ':' do not round-trip; "[ ]" gives no entries.
		String[] pairs = str.trim().isEmpty() ? new String[0] : str.split("\\|");
		for (String pair: pairs) {
			String[] subpair = pair.split(":", 2);
			// A pair without ':' is kept as an empty String.
			if (subpair.length == 1) {
				put(subpair[0].trim(), "");
				continue;
			}

			String value = subpair[1].trim();

			// find type class by type code
			Character typeCode = Character.toUpperCase(value.charAt(0));
			Class<?> typeClass = null;
			for (Map.Entry<Class<?>, Character> entry: typeCodes.entrySet()) {
				if (entry.getValue().equals(typeCode)) {
					typeClass = entry.getKey();
					break;
				}
			}
			if (typeClass == null)
				throw new RuntimeException("Can not deserialize " + value + ". Missing type class.");
			value = value.substring(2);
			Object valueObj;
			// Dates are parsed with Transaction.datePattern; every other type is built through its
			// public String constructor, e.g. Integer from "5".
			if (typeCode == 'T') {
				valueObj = dateFormat.parse(value);
			} else {
				try {
					Constructor<?> constructor = typeClass.getConstructor(String.class);
					constructor.setAccessible(true);
					valueObj = constructor.newInstance(value);
				} catch (Exception e) {
					// Any construction failure, such as a non-numeric Integer value, is reported
					// through this RuntimeException.
					throw new RuntimeException("Can not deserialize " + value + ". Constructor failure.");
				}

				if (valueObj == null)
					throw new RuntimeException("Can not deserialize " + value + ". object is null.");
			}

			put(subpair[0].trim(), valueObj);
		}
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		Object value = map.get(key);
		if (value == null) return defaultValue;
		if (value instanceof Boolean) {
			return (Boolean) value;
		} else {
			try {
				// parseBoolean returns true only for "true" in any case, so any other stored text
				// reads as false.
				return Boolean.parseBoolean(value.toString());
			} catch (Exception e) {
				throw new RuntimeException(MessageFormat.format("{0} is not a {1}!", key, Boolean.class.getName()), e);
			}
		}
	}

	public byte getByte(String key, byte defaultValue) {
		Object value = map.get(key);
		if (value == null) return defaultValue;
		// A stored Number is narrowed by byteValue, e.g. Integer 300 reads as 44; other values are
		// parsed from their text.
		if (value instanceof Number) {
			return ((Number) value).byteValue();
		} else {
			try {
				return Byte.parseByte(value.toString());
			} catch (Exception e) {
				throw new RuntimeException(MessageFormat.format("{0} is not a {1}!", key, Number.class.getName()), e);
			}
		}
	}


	public short getShort(String key, short defaultValue) {
		Object value = map.get(key);
		if (value == null) return defaultValue;
		if (value instanceof Number) {
			return ((Number) value).shortValue();
		} else {
			try {
				return Short.parseShort(value.toString());
			} catch (Exception e) {
				throw new RuntimeException(MessageFormat.format("{0} is not a {1}!", key, Number.class.getName()), e);
			}
		}
	}

	public int getInteger(String key, int defaultValue) {
		Object value = map.get(key);
		if (value == null) return defaultValue;
		// Same pattern as getByte: intValue truncates, e.g. Double 2.9 reads as 2, and text is
		// parsed.
		if (value instanceof Number) {
			return ((Number) value).intValue();
		} else {
			try {
				return Integer.parseInt(value.toString());
			} catch (Exception e) {
				throw new RuntimeException(MessageFormat.format("{0} is not a {1}!", key, Number.class.getName()), e);
			}
		}
	}

	public long getLong(String key, long defaultValue) {
		Object value = map.get(key);
		if (value == null) return defaultValue;
		if (value instanceof Number) {
			return ((Number) value).longValue();
		} else {
			try {
				return Long.parseLong(value.toString());
			} catch (Exception e) {
				throw new RuntimeException(MessageFormat.format("{0} is not a {1}!", key, Number.class.getName()), e);
			}
		}
	}

	public float getFloat(String key, float defaultValue) {
		Object value = map.get(key);
		if (value == null) return defaultValue;
		if (value instanceof Number) {
			return ((Number) value).floatValue();
		} else {
			try {
				return Float.parseFloat(value.toString());
			} catch (Exception e) {
				throw new RuntimeException(MessageFormat.format("{0} is not a {1}!", key, Number.class.getName()), e);
			}
		}
	}

	public double getDouble(String key, double defaultValue) {
		Object value = map.get(key);
		if (value == null) return defaultValue;
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		} else {
			try {
				return Double.parseDouble(value.toString());
			} catch (Exception e) {
				throw new RuntimeException(MessageFormat.format("{0} is not a {1}!", key, Number.class.getName()), e);
			}
		}
	}

	public String getString(String key, String defaultValue) {
		Object value = map.get(key);
		if (value == null) return defaultValue;
		// Any stored type comes back as its toString, so a Date here does not use datePattern.
		return value.toString();
	}

	public Date getDate(String key, Date defaultValue) {
		Object value = map.get(key);
		if (value == null) return defaultValue;
		// Strings are not parsed into dates; any non-Date value throws.
		if (value instanceof Date) {
			return (Date) value;
		} else {
			throw new RuntimeException(MessageFormat.format("{0} is not a {1}!", key, Date.class.getName()));
		}
	}

	public Object put(String key, Object obj) {
		// A null value throws NullPointerException here. Classes must match exactly, so subclasses
		// such as java.sql.Timestamp for Date are rejected.
		Class<?> objClass = obj.getClass();
		boolean allowed = false;
		for (Class<?> allowedClass: typeCodes.keySet()) {
			if (allowedClass.equals(objClass)) {
				allowed = true;
				break;
			}
		}
		if (!allowed)
			throw new RuntimeException(obj.getClass().getName() + " is not supported by ValueMap!");

		return map.put(key, obj);
	}

	public String toString() {
		StringBuilder builder = new StringBuilder("[ ");
		List<String> keys = new ArrayList<String>(map.keySet());
		// Sorted keys make the output deterministic: e.g. b=5 and a="x" give "[ a:S:x | b:I:5 ]".
		Collections.sort(keys);
		SimpleDateFormat dateFormat = new SimpleDateFormat(Transaction.datePattern);

		int i = 0;
		for (String key: keys) {
			Object obj = map.get(key);
			String str = obj.toString();

			Character typeCode = typeCodes.get(obj.getClass());
			if (typeCode == null)
				throw new RuntimeException("Can not serialize " + obj.getClass().getName());
			if (typeCode == 'T')
				str = dateFormat.format((Date) obj);

			builder.append(MessageFormat.format("{0}:{1}:{2}", key, typeCode, str));
			i++;
			// The separator goes only between entries, found by comparing the count written so far
			// with the map size.
			if (i < map.size())
				builder.append(" | ");
		}
		builder.append(" ]");
		return builder.toString();
	}
}
